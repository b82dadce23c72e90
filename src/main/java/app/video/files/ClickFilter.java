/*
 * Reports whether more than one second of uptime has passed since the last accepted call, shared
 * by every caller.
 */
package app.video.files;

import android.os.SystemClock;

public abstract class ClickFilter {

    private static long lastClickTime;

    public static boolean isNotRepeated() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime > 1000) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

}
