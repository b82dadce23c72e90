/*
 * Stand-in for the service connection manager of the Play libraries (in-app review and update),
 * under the name the program's code gives it: it binds the store's service and runs requests on
 * its own handler thread. Here no Play Store service exists, so the clients never get one of
 * these (their service stays null) and take their "not available" path.
 */
package billing.service;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.playcore.PlayLogger;

public class ServiceManager {
    public final Object lock = new Object();
    public final ArrayList pendingTasks = new ArrayList();
    public final AtomicInteger callCount = new AtomicInteger();
    public final PlayLogger logger;
    public final Context context;
    public IInterface service;
    public ServiceConnection serviceConnection;
    public boolean bound;
    public IBinder.DeathRecipient deathRecipient;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServiceManager(Context context, PlayLogger logger) {
        this.context = context;
        this.logger = logger;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Runs the request, as no service binding is made here. */
    public static void sendRequest(ServiceManager manager, CallbackTask request) {
        manager.handler.post(request);
    }

    /** The connection has ended; the waiting tasks are dropped. */
    public void onDisconnected() {
        synchronized (lock) {
            pendingTasks.clear();
        }
    }
}
