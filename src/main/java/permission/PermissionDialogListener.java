/*
 * Click handler that tries to open the device's permission settings and, if that works, records
 * its request code and dismisses the open dialogs.
 */
package permission;

import android.app.Activity;
import android.content.DialogInterface;

import app.ads.IntervalConfig;
import app.core2.ViewUtils;
import app.dialog.CommonDialog;
import app.helper.AppUtils;

import audio.mp3.music.player.R;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int requestCode;

    public PermissionDialogListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppUtils romAdapter = AppUtils.createRomAdapter();
        IntervalConfig create = IntervalConfig.create(2);
        Activity activity = this.activity;
        // On success, requestCode is stored in common.AppUtils.pendingRequestCode and dismissAll
        // closes every dialog; on failure the dialogs stay open and an error toast is shown.
        if (romAdapter.openPermissionSettings(activity, create)) {
            common.AppUtils.pendingRequestCode = this.requestCode;
            CommonDialog.dismissAll();
        } else {
            ViewUtils.showToastFromResId(activity, R.string.open_permission_failed);
        }
    }
}
