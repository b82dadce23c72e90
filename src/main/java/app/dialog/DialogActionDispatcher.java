/*
 * Closes a dialog when the sheet it watches reports state 5, and ignores slides and every other
 * state. The mode picks which dialog type contextListener is cast to and whether that dialog is
 * dismissed, cancelled or passed to dismissDialog.
 */
package app.dialog;

import android.view.View;

import com.prisario.base.activity.BBottomSheetDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import sheet.SheetDialog;

public final class DialogActionDispatcher extends BottomSheetBehavior.BottomSheetCallback {
    /**
     * Must be a CommonDialog for mode 0, a SheetDialog for mode 1 and a BBottomSheetDialog
     * otherwise, or the cast throws on the first state-5 report.
     */
    public final View.OnCreateContextMenuListener contextListener;
    public final int mode;

    public DialogActionDispatcher(View.OnCreateContextMenuListener contextListener, int mode) {
        this.mode = mode;
        this.contextListener = contextListener;
    }

    @Override
    public final void onSlide(View menu, float slideOffset) {
    }

    @Override
    public final void onStateChanged(View menu, int event) {
        // State 5: the sheet has been hidden
        switch (this.mode) {
            case 0:
                if (event == 5) {
                    ((CommonDialog) this.contextListener).dismiss();
                    return;
                }
                return;
            case 1:
                if (event == 5) {
                    ((SheetDialog) this.contextListener).cancel();
                    return;
                }
                return;
            default:
                if (event == 5) {
                    ((BBottomSheetDialog) this.contextListener).dismissDialog();
                    return;
                }
                return;
        }
    }
}
