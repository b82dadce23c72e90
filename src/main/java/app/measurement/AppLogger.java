/*
 * The measurement service's logger: one channel per level (info, verbose, warning), each writing a
 * message, with optional arguments appended, to the platform log at that level.
 */
package app.measurement;

import android.util.Log;

import java.util.Arrays;

public class AppLogger {

    private static final String TAG = "Measurement";

    public final Channel info = new Channel(Log.INFO);
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel warning = new Channel(Log.WARN);

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, TAG, message);
        }

        public void log(String message, Object... args) {
            Log.println(priority, TAG, args.length == 0 ? message : message + " " + Arrays.toString(args));
        }
    }
}
