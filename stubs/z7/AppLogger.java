/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; its warning, verbose and error channels write to the
 * platform log. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

import android.util.Log;

public class AppLogger {

    /** One level of the log. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logWithArg(Object arg, String message) {
            Log.println(priority, "FA", message + " " + arg);
        }

        public void logWithArgs(Object arg1, Object arg2, String message) {
            Log.println(priority, "FA", message + " " + arg1 + ", " + arg2);
        }

        public void logFormat(String message, Object arg1, Object arg2, Object arg3) {
            Log.println(priority, "FA", message + " " + arg1 + ", " + arg2 + ", " + arg3);
        }
    }

    public final Channel warning = new Channel(Log.WARN);

    public final Channel verbose = new Channel(Log.VERBOSE);

    public final Channel error = new Channel(Log.ERROR);
}
