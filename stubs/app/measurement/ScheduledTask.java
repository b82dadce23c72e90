/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: no task is scheduled.
 */
package app.measurement;

/** A task of the measurement code's scheduler, with its scheduled time (0 when not scheduled). */
public class ScheduledTask {
    public long scheduledAt;

    public void execute() {
    }
}
