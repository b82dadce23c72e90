/*
 * Button handler for a permissions dialog. Mode 0 requests the set from
 * DrawableUtils.getPermissions only if AppHelper reports some missing, then closes the dialog. Any
 * other mode closes the dialog and finishes the activity.
 */
package video.ui;

import android.content.DialogInterface;

import app.helper.AppUtils;
import app.base.BaseActivity;
import app.util.AppHelper;
import util.DrawableUtils;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int mode;

    public PermissionDialogListener(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                String[] permissions = DrawableUtils.getPermissions();
                BaseActivity activity = this.activity;
                if (!AppHelper.hasPermissions(activity, permissions)) {
                    AppUtils.requestPermissions(activity, permissions, 12302);
                }
                // Dismissed in both branches, even when no request was made.
                dialog.dismiss();
                break;
            }
            default:
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
