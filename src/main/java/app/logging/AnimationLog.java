/*
 * Log of the animation loader: debug notes are dropped, warnings go to the platform log.
 */
package app.logging;

import android.util.Log;

public final class AnimationLog {
    private AnimationLog() {
    }

    public static void debug() {
    }

    public static void warning(String message) {
        Log.w("AnimationLog", message);
    }
}
