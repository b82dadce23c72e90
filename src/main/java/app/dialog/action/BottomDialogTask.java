/*
 * Runnable that marks the hosting activity's lifecycle state as finished. DeleteDialogAction posts
 * it with a delay of 100 after opening the media selector.
 */
package app.dialog.action;

import com.prisario.music.bottomDialog.BottomDialogCommon;

import app.activity.MusicBaseActivity;

import app.base.BaseActivity;

import app.lifecycle.LifecycleState;

public final class BottomDialogTask implements Runnable {
    public final BottomDialogCommon dialog;
    public final int action;

    public BottomDialogTask(BottomDialogCommon dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch (action) {
            // Every action value, 0 or any other, takes the same steps.
            default: {
                BaseActivity activity = dialog.baseActivity;
                if (activity != null) {
                    // The activity is cast to MusicBaseActivity, so the dialog must belong to one.
                    // A null activity or a null lifecycleState is skipped.
                    LifecycleState lifecycleObserver = ((MusicBaseActivity) activity).lifecycleState;
                    if (lifecycleObserver != null) lifecycleObserver.finished = true;
                }
                break;
            }
            case 0: {
                BaseActivity activity = dialog.baseActivity;
                if (activity != null) {
                    LifecycleState lifecycleObserver = ((MusicBaseActivity) activity).lifecycleState;
                    if (lifecycleObserver != null) lifecycleObserver.finished = true;
                }
                break;
            }
        }
    }
}
