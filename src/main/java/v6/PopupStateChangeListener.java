/*
 * Keeps the playback display sheet open while its location spinner shows its popup: an opened
 * popup stops touches outside the dialog from cancelling it, and 360 ms after it closes they
 * cancel it again.
 */
package v6;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import com.prisario.video.view.CustomInterfaceSpinner;

public final class PopupStateChangeListener implements CustomInterfaceSpinner.OnPopupStateChangeListener {
    public final DialogFragment dialog;
    public final CustomInterfaceSpinner spinner;

    public PopupStateChangeListener(DialogFragment dialog, CustomInterfaceSpinner spinner) {
        this.dialog = dialog;
        this.spinner = spinner;
    }

    @Override
    public void onPopupStateChanged(boolean opened) {
        if (opened) {
            Dialog d = dialog.getDialog();
            if (d != null) {
                d.setCanceledOnTouchOutside(false);
            }
            return;
        }
        spinner.postDelayed(() -> {
            Dialog d = dialog.getDialog();
            if (d != null) {
                d.setCanceledOnTouchOutside(true);
            }
        }, 360L);
    }
}
