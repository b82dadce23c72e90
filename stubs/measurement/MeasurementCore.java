/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package measurement;

public class MeasurementCore {

    public AppLogger logger = new AppLogger();

    public static void checkInitialized(AppLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureInit(AppLogger logger) {
        checkInitialized(logger);
    }
}
