/*
 * Holds process-wide logging switches that start disabled at INFO level. enable sets the level to
 * DEBUG and disable sets it to ASSERT, while setLevel and setTag overwrite the values directly.
 */
package app.util;

public abstract class DebugState {

    private static boolean enabled = false;
    private static String tag = "";
    private static int level = android.util.Log.INFO;

    public static void enable() {
        DebugState.enabled = true;
        DebugState.setLevel(android.util.Log.DEBUG);
    }

    public static void setLevel(int level) {
        DebugState.level = level;
    }

    public static void setTag(String tag) {
        DebugState.tag = tag;
    }

    public static void disable() {
        DebugState.enabled = false;
        DebugState.setLevel(android.util.Log.ASSERT);
    }

}
