/*
 * Stand-in for the task scheduler of Firebase analytics' measurement code, which R8 moved into
 * this package. Collection is off: queued tasks are dropped.
 */
package app.measurement;

public class MeasurementScheduler {
    public void enqueue(Runnable task) {
    }
}
