/*
 * Asks whether to leave a running scan. On confirm, if the dialog's context is a
 * ScanMusicActivity, it stops the scan and finishes that activity. onConfirm does not dismiss the
 * dialog itself.
 */
package app.dialog.action;

import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ScanMusicActivity;

import app.dialog.CommonBottomDialog;
import app.selection.MusicSelection;

public class ScanInterruptAction extends DialogAction {

    public ScanInterruptAction(MusicSelection source) {
        super(source);
    }

    @Override
    public void setupDialog(CommonBottomDialog dialog) {
        dialog.setTitleText(R.string.exit);
        dialog.setMessage(R.string.scan_interrupt);
        dialog.setButtonOkText(R.string.exit);
    }

    @Override
    public void onDismiss(CommonBottomDialog dialog) {

    }

    @Override
    public void onConfirm(CommonBottomDialog dialog) {
        // This uses getContext rather than getBaseActivity; with any other context type,
        // confirming does nothing.
        Context context = dialog.getContext();
        if (context instanceof ScanMusicActivity) {
            ((ScanMusicActivity) context).stopScanAndFinish();
        }
    }
}
