/*
 * Buttons of the permission rationale dialog: allow asks the system for the factory's permissions
 * through the host (a fragment or an activity); cancel reports every permission as denied to the
 * annotated methods of the activity.
 */
package rationale;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

import app.util.AppHelper;

public final class LrcFileOperation implements DialogInterface.OnClickListener {
    public Object host;
    public Activity activity;
    public RationaleDialogFactory factory;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = factory.permissions;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(permissions, factory.requestCode);
            } else {
                ActivityCompat.requestPermissions((Activity) host, permissions, factory.requestCode);
            }
        } else if (activity != null) {
            int[] denied = new int[permissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            AppHelper.runAnnotatedMethods(factory.requestCode, permissions, denied, activity);
        }
    }
}
