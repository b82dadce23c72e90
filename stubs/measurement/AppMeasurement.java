/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package measurement;

public class AppMeasurement {

    public MeasurementPrefs prefs = new MeasurementPrefs();

    public static Object requireInitialized(MeasurementPrefs a0) {
        return null;
    }

    public AppLogger logger = new AppLogger();

    public static void requireReady(AppLogger logger) {
        MeasurementCore.checkInitialized(logger);
    }

    /** The service's clock. */
    public Object clock;
}
