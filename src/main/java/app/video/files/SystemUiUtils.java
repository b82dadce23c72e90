/*
 * Adds or clears bits in a window's system UI visibility without touching other bits, and uses
 * that to hide or show the navigation bar for full-screen playback.
 */
package app.video.files;

import android.app.Activity;
import android.view.View;

public abstract class SystemUiUtils {

    public static void addSystemUiFlags(Activity activity, int flags) {
        addSystemUiFlags(activity.getWindow().getDecorView(), flags);
    }

    public static void addSystemUiFlags(View view, int flags) {
        int now = view.getSystemUiVisibility();
        // OR keeps the existing bits; for example, current 0b100 with flags 0b010 gives 0b110.
        view.setSystemUiVisibility(now | flags);
    }

    public static void removeSystemUiFlags(Activity activity, int flags) {
        removeSystemUiFlags(activity.getWindow().getDecorView(), flags);
    }

    public static void removeSystemUiFlags(View view, int flags) {
        int now = view.getSystemUiVisibility();
        // AND with the complement clears only the given bits; for example, 0b110 without 0b010
        // leaves 0b100.
        view.setSystemUiVisibility(now & ~flags);
    }

    /**
     * Only the hide-navigation flag changes; other visibility flags stay as they are.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            removeSystemUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
