/*
 * Stand-in for a log channel of Google Analytics for Firebase measurement that R8 moved into this
 * package (verbose, debug, info, warn or error): the message goes to the platform log at its level.
 */
package logging;

import android.util.Log;

public class LogChannel {
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void log(String message, Object arg) {
        Log.println(priority, "FA", message + " " + arg);
    }

    public void logWithArg(Object arg, String message) {
        Log.println(priority, "FA", message + " " + arg);
    }

    public void logWithTwoArgs(Object arg1, Object arg2, String message) {
        Log.println(priority, "FA", message + " " + arg1 + ", " + arg2);
    }

    public void logWithThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
        Log.println(priority, "FA", message + " " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
