/*
 * What the ad layer keeps between runs, in the "ad_prefs" preferences: how many times the app was
 * started, how many full-screen ads were shown, and whether counted stages are still pending.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppActivityTracker;

public final class AdPrefs {
    private AdPrefs() {
    }

    private static SharedPreferences prefs() {
        return AppActivityTracker.getInstance().getApplication().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static int getLaunchCount() {
        return prefs().getInt("launch_count", 0);
    }

    public static void setLaunchCount(int count) {
        prefs().edit().putInt("launch_count", count).apply();
    }

    public static int getShowCount() {
        return prefs().getInt("show_count", 0);
    }

    public static void addShowCount(int count) {
        prefs().edit().putInt("show_count", getShowCount() + count).apply();
    }

    public static boolean isPending() {
        return prefs().getBoolean("pending", false);
    }

    public static void setPending(boolean pending) {
        prefs().edit().putBoolean("pending", pending).apply();
    }
}
