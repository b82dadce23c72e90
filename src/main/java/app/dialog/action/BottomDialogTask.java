/*
 * Runnable that marks the hosting activity's lifecycle state as waiting for window focus (the
 * screen handed focus to the media selector). DeleteDialogAction posts it with a delay of 100
 * after opening the media selector.
 */
package app.dialog.action;

import com.prisario.music.bottomDialog.BottomDialogCommon;

import base.BaseActivity;

import state.LifecycleState;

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
                    // A null activity or a null lifecycleState is skipped.
                    LifecycleState lifecycleObserver = activity.lifecycleState;
                    if (lifecycleObserver != null) lifecycleObserver.awaitingFocus = true;
                }
                break;
            }
            case 0: {
                BaseActivity activity = dialog.baseActivity;
                if (activity != null) {
                    LifecycleState lifecycleObserver = activity.lifecycleState;
                    if (lifecycleObserver != null) lifecycleObserver.awaitingFocus = true;
                }
                break;
            }
        }
    }
}
