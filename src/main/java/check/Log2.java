/*
 * Reports a box that can't be parsed: logs the message followed by the box identifier. The caller
 * then gives up on the box itself.
 */
package check;

import android.util.Log;

public final class Log2 {
    private Log2() {
    }

    public static void fail(String id, String message) {
        Log.w("Mp4Tag", message + id);
    }
}
