/*
 * Stand-in for the measurement service of Firebase analytics (its app-measurement core), which
 * R8 moved into this package; it holds only the members the program calls: its logger, task
 * scheduler and configuration. Collection is off: the scheduler runs nothing.
 */
package app.measurement;

public class MeasurementService {
    public final AppLogger logger = new AppLogger();
    public final MeasurementScheduler scheduler = new MeasurementScheduler();
    public final UploadService.Config options = new UploadService.Config();

    /** The SDK checks that a component was set up before use; here each one always is. */
    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
