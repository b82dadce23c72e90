/*
 * Click handler for the two buttons of the floating-window permission dialog. Type 0 just closes
 * the dialog. Any other type calls AppUtils.openFloatWindowSettings and closes the dialog only
 * when that returns true.
 */
package video.ui;

import android.view.View;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.helper.AppUtils;
import com.prisario.base.activity.BDialog;
import com.prisario.video.dialog.DialogFloatWindowPermission;

public final class FloatWindowPermissionListener implements View.OnClickListener {
    public final DialogFloatWindowPermission dialogFloatWindowPermission;
    public final int type;

    public FloatWindowPermissionListener(DialogFloatWindowPermission dialog, int type) {
        this.type = type;
        this.dialogFloatWindowPermission = dialog;
    }

    @Override
    public void onClick(View view) {
        BDialog dialog = dialogFloatWindowPermission;
        switch (type) {
            case 0:
                dialog.dismissSafely();
                return;
            default:
                // A false return shows the failure toast and leaves the dialog showing, so the
                // button can be tried again.
                if (AppUtils.openOverlayPermissionSettings(dialog.baseActivity)) {
                    AppUtils.debugEnabled = true;
                    dialog.dismissSafely();
                } else {
                    ViewUtils.showToastFromResId(dialog.baseActivity, R.string.open_permission_failed);
                }
                return;
        }
    }
}
