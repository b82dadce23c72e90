/*
 * Identifies the device from Build.MANUFACTURER and one system feature. The manufacturer checks
 * lower-case the reported name and test for a substring, so the names passed in must already be
 * lower-case. Each single-name helper wraps isManufacturer with a fixed fragment.
 */
package app.util4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lb.library.AppActivityTracker;

public abstract class DeviceUtils {

    /**
     * Tri-state cache: 0 means not yet checked, 1 means the feature is present, and -1 means it is
     * absent.
     */
    private static int arcSupportState;

    public static boolean isManufacturer(String name) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            manufacturer = manufacturer.toLowerCase();
            return manufacturer.contains(name);
        }
        return false;
    }

    public static boolean isQiku() {
        return isManufacturer("qiku");
    }

    public static boolean isArcDevice() {
        if (arcSupportState == 0) {
            Context context = AppActivityTracker.getInstance().getApplication();
            // With no application yet, the state stays 0, so the method returns false now and
            // checks again on the next call.
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                arcSupportState = (pm.hasSystemFeature("org.chromium.arc.device_management") ? 1 : -1);
            }
        }
        return (arcSupportState == 1);
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isFlyme() {
        return isManufacturer("flyme");
    }

    public static boolean isManufacturerAny(String... names) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            manufacturer = manufacturer.toLowerCase();
            // Returns true on the first fragment found, and an empty names array gives false.
            for (String name : names) {
                if (manufacturer.contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isSamsung() {
        return isManufacturer("samsung");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }
}
