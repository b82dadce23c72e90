/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: no job is run.
 */
package app.jobs;

/** A job of the measurement code's service client, chosen by type; here it does nothing. */
public class JobTaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public JobTaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
