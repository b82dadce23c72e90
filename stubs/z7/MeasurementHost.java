/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

import android.content.Context;

import app.ads.TypedHolder;
import measurement.EventLogger;

public class MeasurementHost {

    public AppLogger logger = new AppLogger();

    public AppConfig config = new AppConfig();

    public TypedHolder holder;

    public Context context;

    public EventLogger eventLogger;

    public static void checkLoggerInitialized(AppLogger logger) {
        checkInitialized(logger);
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
