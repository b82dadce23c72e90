/*
 * The permission helper of a screen: kind 0 for any activity, kind 1 for a newer screen (a
 * ContextHost). target is the activity, which also receives the answer. setOptions asks the system
 * at once; isShowing tells whether the system says an explanation is due for a permission;
 * notifyAd shows the first explanation that the request's callback builds (not the ask-again one
 * of a permission refused for good), which closes on either button: allow asks the system, cancel
 * reports every permission as denied.
 */
package holders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import app.ads.TypedHolder;
import app.util.AppHelper;
import permissiondialog.PermissionCallback;

public final class ActivityHolder extends TypedHolder {

    public ActivityHolder(Activity activity, int kind) {
        super(kind, activity);
    }

    @Override
    public Context getContext() {
        return (Activity) target;
    }

    @Override
    public void setOptions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
    }

    @Override
    public boolean isShowing(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) target, permission);
    }

    @Override
    public void notifyAd(int requestCode, PermissionCallback callback, String... permissions) {
        Activity activity = (Activity) target;
        Dialog dialog = callback == null ? null : callback.createDialog(activity, false,
                (d, which) -> {
                    d.dismiss();
                    setOptions(requestCode, permissions);
                },
                (d, which) -> {
                    d.dismiss();
                    int[] denied = new int[permissions.length];
                    Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
                    AppHelper.runAnnotatedMethods(requestCode, permissions, denied, activity);
                });
        if (dialog != null) {
            dialog.show();
        } else {
            setOptions(requestCode, permissions);
        }
    }
}
