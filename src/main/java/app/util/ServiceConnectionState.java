/*
 * The connection of an overlay host (OverlayHost.connection) to the remote overlay service: the
 * context and intent it binds with, the connection handed to bindService, whether a bind is under
 * way, the bound service (turned from its binder by binderAdapter) with its death recipient, the
 * work queued until the bind ends, and the hosts that listen to the connection.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceConnectionState {

    /** Turns the bound service's binder into its interface. */
    public interface BinderAdapter {
        IInterface asInterface(IBinder binder);
    }

    public Context context;
    public Intent intent;
    public ServiceConnection holder;
    public BinderAdapter binderAdapter;
    public IBinder.DeathRecipient deathRecipient;
    public volatile IInterface service;
    public volatile boolean binding;
    /** Runnables waiting for the bind; every change holds the list's own lock. */
    public final ArrayList pendingTasks = new ArrayList();
    public final CopyOnWriteArrayList<OverlayHost> listeners = new CopyOnWriteArrayList<>();

    /** The listening hosts hear that the service went away (they only log it). */
    public void notifyDisconnected() {
        for (OverlayHost host : listeners) {
            Log.i("HsdpClientImpl", "HSDP bound service disconnected");
        }
    }
}
