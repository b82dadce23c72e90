/*
 * Handles touches in one of three ways picked by kind, casting target on each touch. Kind 0 may
 * dismiss a CommonDialog, kind 1 tracks tap timing for a DoubleTapTracker, and any other kind may
 * dismiss a BBottomSheetDialog.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.prisario.base.activity.BBottomSheetDialog;

import gesture.DoubleTapTracker;

public final class TouchHandler implements View.OnTouchListener {
    /**
     * Chooses the branch in onTouch; target must be a CommonDialog for 0, a DoubleTapTracker for 1
     * and a BBottomSheetDialog otherwise, or the cast throws on the first touch.
     */
    public final int kind;
    public final Object target;

    public TouchHandler(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0: {
                CommonDialog dialog = (CommonDialog) this.target;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DialogParams dialogParams = dialog.config;
                    // Only ACTION_DOWN can dismiss, and only when the params allow both cancelling
                    // and outside cancelling.
                    if (dialogParams.cancelable && dialogParams.canceledOnOutside) {
                        dialog.dismiss();
                    }
                }
                // Returning true consumes every event, including the ones that do not dismiss.
                return true;
            }
            case 1: {
                DoubleTapTracker tracker = (DoubleTapTracker) this.target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastTapTime = tracker.lastTapTime;
                    // A tap more than 300 ms after the previous one does not count as a repeated tap
                    if (currentTimeMillis < lastTapTime || currentTimeMillis > lastTapTime + 300) {
                        tracker.doubleTap = false;
                    }
                    // onTap runs before doubleTap is set, so it sees the flag for this tap: with
                    // the last tap at 1000 and now 1250 the flag from the earlier tap stays true;
                    // at 1400 it is reset to false.
                    tracker.onTap();
                    tracker.doubleTap = true;
                    tracker.lastTapTime = System.currentTimeMillis();
                }
                // Returning false leaves the event to the view's own handling.
                return false;
            }
            default: {
                BBottomSheetDialog dialog = (BBottomSheetDialog) this.target;
                // Checked on every action, not only on a press; a dialog that is not resumed keeps
                // the sheet open.
                if (dialog.isCancelable() && dialog.isResumed()) {
                    dialog.dismissSafely();
                }
                return true;
            }
        }
    }
}
