/*
 * Stand-in for a finished task of Google Play services (its obfuscated c8.n_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package c8;

public class n_2 {
    /** Whether the task was cancelled. */
    public boolean d;
    public Exception exception;

    /** Whether the task succeeded. */
    public boolean g() {
        return !d && exception == null;
    }

    /** The task's failure, or null. */
    public Exception d() {
        return exception;
    }
}
