/*
 * Stand-in for an internal class of Play Core's overlay services (the bound-service connection
 * manager of its hpoa and hsdp clients) that R8 merged into the program's code; it holds only the
 * members the program calls. No Play service is bound here.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import binding.ServiceHolder;

/** One bound service: how to bind it, the tasks waiting for it, and its listeners. */
public class ServiceConnectionState {
    public Context context;
    public Intent intent;
    public IInterface service;
    public boolean binding;
    public ServiceHolder holder;
    public final ArrayList pendingTasks = new ArrayList();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public BinderAdapter binderAdapter;
    public final IBinder.DeathRecipient deathRecipient = () -> {
    };

    public void notifyDisconnected() {
    }

    /** Turns the bound binder into the service's interface. */
    public interface BinderAdapter {
        Object asInterface(IBinder binder);
    }
}
