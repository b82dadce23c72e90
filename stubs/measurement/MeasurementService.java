/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package measurement;

public class MeasurementService {

    public MeasurementLogger logger = new MeasurementLogger();

    public static Object checkInitialized(Object a0) {
        return null;
    }
}
