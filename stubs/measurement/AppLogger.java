/*
 * Stand-in for the logger of Google Analytics for Firebase measurement that R8 moved into this
 * package: its tag and its warning and verbose channels, which write to the platform log.
 */
package measurement;

import android.util.Log;

import logging.LogChannel;

public class AppLogger {
    public final LogChannel warnings = new LogChannel(Log.WARN);
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);

    public String getTag() {
        return "FA";
    }
}
