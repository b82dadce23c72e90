/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package measurement;

public class MeasurementHost {

    public MeasurementCore core;

    /** Runs posted work; nothing is measured here, so it runs nothing. */
    public Scheduler getScheduler() {
        return new Scheduler();
    }

    /** The measurement worker; collection is off, so posted work is dropped. */
    public static final class Scheduler {
        public void post(Runnable task) {
        }
    }
}
