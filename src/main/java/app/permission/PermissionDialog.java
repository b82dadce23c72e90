/*
 * Shown after the user refused a permission for good: the request's callback builds the dialog
 * that explains it (as asked again), and its open button takes the user to the app's page in the
 * system settings, started for a result with the request code so the screen can check again when
 * the user comes back.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import permissiondialog.PermissionCallback;

public class PermissionDialog {
    public final Activity activity;
    public final PermissionCallback callback;
    public final int requestCode;

    public PermissionDialog(Activity activity, PermissionCallback callback, int requestCode) {
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        callback.createDialog(activity, true, (dialog, which) -> {
            dialog.dismiss();
            openSettings();
        }, (dialog, which) -> dialog.dismiss()).show();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
