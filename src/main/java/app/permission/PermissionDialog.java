/*
 * Shown after the user refused a permission for good: it says the permission is needed and its
 * open button takes the user to the app's page in the system settings, started for a result
 * with the request code so the screen can check again when the user comes back. The request's
 * callback is kept with the dialog for the screen that asked.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import audio.mp3.music.player.R;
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
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setPositiveButton(R.string.permission_open, (dialog, which) -> openSettings())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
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
