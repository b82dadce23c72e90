/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: no work is done.
 */
package app.measurement;

import android.os.Handler;
import android.os.Looper;

/** A component of the measurement code that runs scheduled tasks on its worker. */
public class WorkerComponent {
    private final Handler scheduler = new Handler(Looper.getMainLooper());

    public void prepare() {
    }

    public Handler getScheduler() {
        return scheduler;
    }
}
