/*
 * Runtime permission checks of the older code. A permission group number stands for the
 * permissions a screen needs: 2 is the video library (READ_MEDIA_VIDEO from Android 13, external
 * storage before); any other number is the music library (READ_MEDIA_AUDIO, or external storage).
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private PermissionUtils() {
    }

    public static String[] getPermissions(int group) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{group == 2 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_MEDIA_AUDIO};
        }
        return STORAGE_PERMISSIONS.clone();
    }

    public static boolean hasPermissions(Context context, int group) {
        return hasPermissions(context, getPermissions(group));
    }

    /** True when every one of the permissions is granted (an empty list counts as granted). */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
