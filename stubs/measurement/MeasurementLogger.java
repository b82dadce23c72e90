/*
 * Stand-in for the logger of Google Analytics for Firebase measurement that R8 moved into this
 * package: one LogChannel per level, the warn and error levels also for the service and monitor.
 */
package measurement;

import android.util.Log;

import logging.LogChannel;

public class MeasurementLogger {
    public final LogChannel verboseLog = new LogChannel(Log.VERBOSE);
    public final LogChannel debugLog = new LogChannel(Log.DEBUG);
    public final LogChannel infoLog = new LogChannel(Log.INFO);
    public final LogChannel warnLog = new LogChannel(Log.WARN);
    public final LogChannel warnServiceLog = new LogChannel(Log.WARN);
    public final LogChannel warnMonitorLog = new LogChannel(Log.WARN);
    public final LogChannel errorLog = new LogChannel(Log.ERROR);
    public final LogChannel errorServiceLog = new LogChannel(Log.ERROR);
    public final LogChannel errorMonitorLog = new LogChannel(Log.ERROR);
}
