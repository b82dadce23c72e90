/*
 * How strong the device is, by its memory: low end when the system calls it a low-RAM device or it
 * has under 2 GB, mid range under 4 GB. The ad pool spaces its loads wider on weaker devices.
 */
package common;

import android.app.ActivityManager;
import android.content.Context;

import com.lb.library.AppActivityTracker;

public final class DeviceClass {
    private static final long GB = 1024L * 1024L * 1024L;
    private static long totalMemory = -1;
    private static boolean lowRamDevice;

    private DeviceClass() {
    }

    private static void read() {
        if (totalMemory >= 0) {
            return;
        }
        totalMemory = 0;
        Context context = AppActivityTracker.getInstance().getApplication();
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            totalMemory = info.totalMem;
            lowRamDevice = manager.isLowRamDevice();
        }
    }

    public static boolean isLowEnd() {
        read();
        return lowRamDevice || (totalMemory > 0 && totalMemory < 2 * GB);
    }

    public static boolean isMidEnd() {
        read();
        return !isLowEnd() && totalMemory > 0 && totalMemory < 4 * GB;
    }
}
