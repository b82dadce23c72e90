/*
 * Runnable that marks the host BaseMusicActivity's lifecycleState as pending when it runs.
 * DeleteDialogAction posts it 100 ms after opening the media selector. Both actionId branches do
 * the same thing.
 */
package app.dialog.action2;

import app.activity.BaseMusicActivity;
import app.base.BaseActivity;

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
                // A null activity is skipped before the cast, and so is an activity without
                // lifecycle state; any non-null host must be a BaseMusicActivity or the cast
                // throws.
                if (activity != null && ((BaseMusicActivity) activity).lifecycleState != null) {
                    ((BaseMusicActivity) activity).lifecycleState.pending = true;
                }
                break;
            default:
                BaseActivity activity2 = dialog.baseActivity;
                if (activity2 != null && ((BaseMusicActivity) activity2).lifecycleState != null) {
                    ((BaseMusicActivity) activity2).lifecycleState.pending = true;
                }
                break;
        }
    }
}
