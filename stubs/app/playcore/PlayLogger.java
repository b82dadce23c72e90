/*
 * Stand-in for the logger of the Play libraries (in-app review and update), under the name the
 * program's code gives it: messages under the tag "PlayCore", each prefixed with the logger's own
 * tag, written only when that log level is enabled.
 */
package app.playcore;

import android.util.Log;

import java.util.Locale;

public class PlayLogger {
    public final String tag;

    public PlayLogger(String tag) {
        this.tag = tag;
    }

    /** The message formatted with its arguments, after the logger's tag. */
    public static String format(String tag, String message, Object[] args) {
        if (args != null && args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (Exception e) {
                message = message + " " + java.util.Arrays.toString(args);
            }
        }
        return tag + " : " + message;
    }

    public void debug(String message, Object... args) {
        if (Log.isLoggable("PlayCore", Log.DEBUG)) {
            Log.d("PlayCore", format(tag, message, args));
        }
    }

    public void info(String message, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(tag, message, args));
        }
    }

    public void log(String message, Object... args) {
        debug(message, args);
    }

    public void error(String message, Object... args) {
        if (Log.isLoggable("PlayCore", Log.ERROR)) {
            Log.e("PlayCore", format(tag, message, args));
        }
    }
}
