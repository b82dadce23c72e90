/*
 * Front end over an UpdateServiceClient and an InstallStatusRegistry. completeUpdate needs the
 * client's bound service. Without one, it logs error -9 and passes an InstallException(-9) to
 * d_2.m. With one, it builds a TaskCompletionSource and posts a chain of UpdateTask objects to
 * the service's handler, so the work runs on that handler's thread. registerListener hands
 * listeners to the registry.
 */
package app.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c8.h;
import app.install.InstallException;
import app.playcore.PlayLogger;
import billing.service.ServiceManager;

import com.bumptech.glide.d_2;

/** Completes downloaded updates and registers install status listeners. */
public final class AppUpdateManager {
    public final UpdateServiceClient manager;
    public final InstallStatusRegistry registry;
    public final Context context;

    public AppUpdateManager(UpdateServiceClient updateServiceClient, InstallStatusRegistry installStatusRegistry, Context context) {
        new Handler(Looper.getMainLooper());
        this.manager = updateServiceClient;
        this.registry = installStatusRegistry;
        this.context = context;
    }

    /**
     * Asks the update service to complete a downloaded update; reports error -9 when the service
     * is not available.
     */
    public final void completeUpdate() {
        final String packageName = context.getPackageName();
        UpdateServiceClient manager = this.manager;
        ServiceManager updateService = manager.service;
        if (updateService == null) {
            PlayLogger logger = UpdateServiceClient.logger;
            Object[] args = {-9};
            // Level 6 is Log.ERROR, so the message is formatted and logged only when PlayCore
            // error logging is enabled.
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", args));
            }
            d_2.m(new InstallException(-9));
            return;
        }
        UpdateServiceClient.logger.debug("completeUpdate(%s)", packageName);
        h completionSource = new h();
        // Kind 1 wraps the client with the package name. Kind 2 wraps the service with clientTask,
        // and only that outer task is posted.
        UpdateTask clientTask = new UpdateTask(manager, completionSource, completionSource, packageName, 1);
        UpdateTask serviceTask = new UpdateTask(updateService, completionSource, completionSource, clientTask, 2);
        updateService.getHandler().post(serviceTask);
    }

    /** Adds a listener to receive updates from the active install. */
    public final synchronized void registerListener(app.update.AppUpdateManager listener) {

        // This locks the manager, and the registry's synchronized method also locks the registry,
        // so listener changes stay serialized there.
        this.registry.registerListener(listener);
    }

}
