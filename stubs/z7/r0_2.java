/*
 * Stand-in for the logger of Google Analytics for Firebase measurement (R8 name z7.r0_2). Each
 * field is one level of the log: A and C warnings, x errors, D, E and F debug and verbose. A
 * message goes to the system log under the tag "FA" when that tag is set loggable at its level.
 */
package z7;

import android.util.Log;

public final class r0_2 {
    public final Channel A = new Channel(Log.WARN);
    public final Channel C = new Channel(Log.WARN);
    public final Channel D = new Channel(Log.DEBUG);
    public final Channel E = new Channel(Log.DEBUG);
    public final Channel F = new Channel(Log.VERBOSE);
    public final Channel x = new Channel(Log.ERROR);

    /** One log level. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void b(String message) {
            write(message, null, null);
        }

        public void c(Object value, String message) {
            write(message, value, null);
        }

        public void d(Object first, Object second, String message) {
            write(message, first, second);
        }

        private void write(String message, Object first, Object second) {
            if (!Log.isLoggable("FA", priority)) {
                return;
            }
            StringBuilder line = new StringBuilder(String.valueOf(message));
            if (first != null) {
                line.append(": ").append(first);
            }
            if (second != null) {
                line.append(", ").append(second);
            }
            Log.println(priority, "FA", line.toString());
        }
    }
}
