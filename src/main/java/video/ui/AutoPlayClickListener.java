/*
 * Click handler for the auto-play dialog's buttons. Mode 0 stores 1 through setBackgroundPlay and
 * then closes the dialog; any other mode only closes it.
 */
package video.ui;

import android.view.View;

import app.player2.AppSettings;
import com.prisario.video.dialog.DialogVideoAutoPlay;

public final class AutoPlayClickListener implements View.OnClickListener {
    public final DialogVideoAutoPlay dialog;
    public final int mode;

    public AutoPlayClickListener(DialogVideoAutoPlay dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DialogVideoAutoPlay dialog = this.dialog;
        switch (this.mode) {
            case 0:
                // 1 is the same position VideoSettingsItemListener passes to setBackgroundPlay for
                // its overlay-gated option.
                AppSettings.getInstance().setBackgroundPlay(1);
                dialog.dismissSafely();
                return;
            default:
                dialog.dismissSafely();
                return;
        }
    }
}
