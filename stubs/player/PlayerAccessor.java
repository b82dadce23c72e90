/*
 * Stand-in for the Pangle ad SDK's access to its video view's player state; only the members the
 * program calls. No ad video plays here: there is no player, and nothing is reported.
 */
package player;

import android.os.Handler;

import com.bytedance.sdk.openadsdk.core.fhx.yz.lb_2;

public final class PlayerAccessor {

    private PlayerAccessor() {
    }

    public static Object getMediaPlayer(lb_2 view) {
        return null;
    }

    public static long getLastPosition(lb_2 view) {
        return Long.MIN_VALUE;
    }

    public static void setLastPosition(lb_2 view, long position) {
    }

    public static boolean isBuffering(lb_2 view) {
        return false;
    }

    public static void setBuffering(lb_2 view, boolean buffering) {
    }

    public static long getStallDuration(lb_2 view) {
        return 0L;
    }

    public static void setStallDuration(lb_2 view, long duration) {
    }

    public static long getCheckInterval(lb_2 view) {
        return 200L;
    }

    public static long getBufferingTime(lb_2 view) {
        return 0L;
    }

    public static void setBufferingTime(lb_2 view, long time) {
    }

    public static void notifyInfo(lb_2 view, int what, int extra) {
    }

    public static void notifyProgress(lb_2 view, long position, long duration) {
    }

    public static void onBufferingEnd(lb_2 view) {
    }

    public static Handler getHandler(lb_2 view) {
        return null;
    }
}
