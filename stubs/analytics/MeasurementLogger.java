/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package analytics;

public class MeasurementLogger {

    public Level verbose = new Level();

    public Level warning = new Level();

    /** One log level; the stand-in writes nothing. */
    public static class Level {

        public void logValue(Object value, String message) {
        }

        public void logValues(Object first, Object second, String message) {
        }

        public void logArgs(String message, Object first, Object second, Object third) {
        }
    }
}
