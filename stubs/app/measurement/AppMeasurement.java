/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: measurement is disabled.
 */
package app.measurement;

/** The measurement service: its logger, helpers, preferences, recorder, ids and service client. */
public class AppMeasurement {
    public final AppLogger logger = new AppLogger();
    public final MeasurementUtils utils = new MeasurementUtils();
    public final MeasurementPrefs prefs = new MeasurementPrefs();
    public MeasurementRecorder recorder;
    private final IdentityStore identityStore = new IdentityStore();
    private final MeasurementServiceClient serviceClient = new MeasurementServiceClient();

    public boolean isEnabled() {
        return false;
    }

    public IdentityStore getIdentityStore() {
        return identityStore;
    }

    public MeasurementServiceClient getServiceClient() {
        return serviceClient;
    }

    /** The SDK checks that a component was set up before use. */
    public static void ensureInitialized(Object component) {
        ensureNotNull(component);
    }

    public static void ensureNotNull(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureActive(Object component) {
        ensureNotNull(component);
    }
}
