/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.ServiceConnectionState;

/** The ServiceConnection of one bound service. */
public class ServiceHolder implements ServiceConnection {
    public final int kind;
    public final ServiceConnectionState manager;

    public ServiceHolder(int kind, ServiceConnectionState manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
