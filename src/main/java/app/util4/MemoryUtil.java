/*
 * Reads device memory from ActivityManager once and caches it in a volatile field with
 * double-checked locking, and both threshold checks read totalMem from that cache.
 */
package app.util4;

import android.app.ActivityManager;
import android.content.Context;

import com.lb.library.AppActivityTracker;

public abstract class MemoryUtil {

    private static volatile ActivityManager.MemoryInfo cachedMemoryInfo;

    public static ActivityManager.MemoryInfo getMemoryInfo() {
        if (cachedMemoryInfo == null) {
            synchronized (MemoryUtil.class) {
                if (cachedMemoryInfo == null) {
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    Context context = AppActivityTracker.getInstance().getApplication();
                    if (context != null) {
                        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        manager.getMemoryInfo(info);
                    }
                    // Fall back to 4 GB total / 2 GB available when no value could be read
                    if (info.totalMem == 0) {
                        info.totalMem = 4294967296L;
                        info.availMem = 2147483648L;
                    }
                    // The result is stored even when it holds the fallback, so a first call made
                    // before the application is available fixes 4 GB for the rest of the process.
                    cachedMemoryInfo = info;
                }
            }
        }
        return cachedMemoryInfo;
    }

    public static boolean isLowMemory() {
        // 0x80000000 is 2147483648 bytes and the test is inclusive, so this is false under the
        // fallback.
        return getMemoryInfo().totalMem <= 0x80000000L;
    }

    public static boolean isMemoryUnder4Gb() {
        // 0x100000000 equals the fallback totalMem, so a device whose figure could not be read
        // counts as under 4 GB.
        return getMemoryInfo().totalMem <= 0x100000000L;
    }
}
