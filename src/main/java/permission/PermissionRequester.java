/*
 * Asks for runtime permissions and sorts the answer. request asks at once, or first shows the
 * request's first explanation (which closes on either button) when the system says an explanation
 * is due; permissions already held are reported as granted straight away. dispatchResult, called
 * from the activity's onRequestPermissionsResult, tells the listener which permissions were
 * granted and then hands it the ones refused for good (the system will not ask again), so it can
 * send the user to the settings.
 */
package permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequester {

    public interface ResultListener {
        default void onPermissionsGranted(int requestCode, List<String> granted) {
        }

        void onPermissionsDenied(int requestCode, List<String> denied);

        /**
         * Called after every answer with the permissions refused for good (maybe none).
         */
        void onPermissionsResult(int requestCode, List<String> deniedForGood);
    }

    private PermissionRequester() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(PermissionOptions options) {
        Activity activity = options.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (hasPermissions(activity, options.permissions)) {
            if (activity instanceof ResultListener) {
                ((ResultListener) activity).onPermissionsGranted(options.requestCode, new ArrayList<>(Arrays.asList(options.permissions)));
            }
            return;
        }
        boolean explain = false;
        for (String permission : options.permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                explain = true;
                break;
            }
        }
        if (explain && options.dialogFactory != null) {
            Dialog dialog = options.dialogFactory.createDialog(activity, false,
                    (d, which) -> {
                        d.dismiss();
                        ActivityCompat.requestPermissions(activity, options.permissions, options.requestCode);
                    },
                    (d, which) -> {
                        d.dismiss();
                        if (activity instanceof ResultListener) {
                            ((ResultListener) activity).onPermissionsDenied(options.requestCode, new ArrayList<>(Arrays.asList(options.permissions)));
                        }
                    });
            if (dialog != null) {
                dialog.show();
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, options.permissions, options.requestCode);
    }

    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        if (!(receiver instanceof ResultListener)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> deniedForGood = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (receiver instanceof Activity
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) receiver, permissions[i])) {
                deniedForGood.add(permissions[i]);
            }
        }
        ResultListener listener = (ResultListener) receiver;
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        }
        listener.onPermissionsResult(requestCode, deniedForGood);
    }
}
