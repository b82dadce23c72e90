/*
 * Runnable that marks the host activity's lifecycleState as waiting for window focus when it runs.
 * DeleteDialogAction posts it 100 ms after opening the media selector. Both actionId branches do
 * the same thing.
 */
package app.dialog.action2;

import base.BaseActivity;

import com.prisario.music.dialog.DialogCommon;

public final class DialogShowTask implements Runnable {
    public final int actionId;

    public final DialogCommon dialog;

    public DialogShowTask(DialogCommon dialog, int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                BaseActivity activity = dialog.baseActivity;
                // A null activity is skipped, and so is an activity without lifecycle state.
                if (activity != null && activity.lifecycleState != null) {
                    activity.lifecycleState.awaitingFocus = true;
                }
                break;
            default:
                BaseActivity activity2 = dialog.baseActivity;
                if (activity2 != null && activity2.lifecycleState != null) {
                    activity2.lifecycleState.awaitingFocus = true;
                }
                break;
        }
    }
}
