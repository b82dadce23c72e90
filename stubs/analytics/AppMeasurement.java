/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package analytics;

public class AppMeasurement {

    public MeasurementLogger logger = new MeasurementLogger();

    public static Object checkInitialized(MeasurementLogger a0) {
        return null;
    }

    public ServiceClient getServiceClient() {
        return null;
    }
}
