/*
 * Stand-in for the logger of Google Analytics for Firebase measurement that R8 moved into this
 * package: its tag and its warning channel, which writes to the platform log.
 */
package measurement;

import android.util.Log;

import logging.LogChannel;

public class AppLogger {
    public final LogChannel warnings = new LogChannel(Log.WARN);

    public String getTag() {
        return "FA";
    }
}
