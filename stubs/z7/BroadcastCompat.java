/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

import android.app.BroadcastOptions;

public class BroadcastCompat {

    /** The options as they are; no extra options are set here. */
    public static BroadcastOptions applyOptions(BroadcastOptions a0) {
        return a0;
    }

    public static void sendBroadcast(android.content.Context context, android.content.Intent intent, android.os.Bundle options) {
        context.sendBroadcast(intent);
    }
}
