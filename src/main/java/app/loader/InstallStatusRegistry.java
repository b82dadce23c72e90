/*
 * Tracks install-state listeners and keeps a single receiver for the Play install-status broadcast
 * registered exactly while at least one listener exists. registerListener adds to the set under
 * the registry's monitor and then calls updateReceiverState. That method creates and registers a
 * MultiBroadcastReceiver bound to this registry on the first listener, and unregisters it once the
 * set is empty.
 */
package app.loader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import app.playcore.PlayLogger;
import compat.PlayerCompat;
import app.task.MultiBroadcastReceiver;
import app.update.AppUpdateManager;

import java.util.HashSet;

/**
 * Keeps the install status listeners and holds a broadcast receiver registered while any exist.
 */
public final class InstallStatusRegistry {

    public final Context context;
    public final IntentFilter filter;
    public final HashSet<AppUpdateManager> listeners;

    public MultiBroadcastReceiver receiver;
    public final PlayLogger logger;

    public InstallStatusRegistry(Context context) {
        PlayLogger playLogger = new PlayLogger("AppUpdateListenerRegistry");

        IntentFilter intentFilter = new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS");

        this.listeners = new HashSet<>();
        this.receiver = null;
        this.logger = playLogger;
        this.filter = intentFilter;
        Context applicationContext = context.getApplicationContext();
        // The application context is preferred, so the registered receiver is not tied to an
        // activity; the given context is used only when getApplicationContext returns null.
        this.context = applicationContext != null ? applicationContext : context;

    }

    public final synchronized void registerListener(AppUpdateManager listener) {
        this.logger.debug("registerListener");
        // HashSet ignores a listener that is already present, so registering it twice keeps a
        // single entry and does not create a second receiver.
        this.listeners.add(listener);
        updateReceiverState();
    }

    /**
     * Not synchronized itself; it reads and writes listeners and receiver, so callers must hold
     * the registry's monitor as registerListener does.
     */
    public final void updateReceiverState() {
        if (!this.listeners.isEmpty() && this.receiver == null) {
            MultiBroadcastReceiver newReceiver = new MultiBroadcastReceiver(9, this);
            this.receiver = newReceiver;
            // API 33 added receiver export flags, so from that level registration goes through
            // PlayerCompat instead of the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PlayerCompat.registerReceiver(this.context, newReceiver, this.filter);
            } else {
                this.context.registerReceiver(newReceiver, this.filter);
            }
        }
        if (this.listeners.isEmpty()) {
            MultiBroadcastReceiver currentReceiver = this.receiver;
            if (currentReceiver != null) {
                this.context.unregisterReceiver(currentReceiver);
                this.receiver = null;
            }
        }
    }
}
