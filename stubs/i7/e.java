/*
 * Stand-in for the API manager of Google Play services (its obfuscated i7.e), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package i7;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e {
    /** The connected APIs by their key. */
    public final Map A = new ConcurrentHashMap();
    public final Handler D = new Handler(Looper.getMainLooper());

    /** Whether telemetry may be logged; never here. */
    public boolean a() {
        return false;
    }
}
