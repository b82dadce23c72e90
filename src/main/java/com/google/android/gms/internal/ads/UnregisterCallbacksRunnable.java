/*
 * Runnable posted by ActivityTask after an activity relaunch: kind 27 unregisters the relaunch's
 * RecreateCallbacks from the application once the relaunch is over.
 */
package com.google.android.gms.internal.ads;

import android.app.Application;

import recreate.RecreateCallbacks;

public final class UnregisterCallbacksRunnable implements Runnable {
    public final int kind;
    public final Object application;
    public final Object callbacks;

    public UnregisterCallbacksRunnable(Object application, int kind, Object callbacks) {
        this.kind = kind;
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        if (kind == 27) {
            ((Application) application).unregisterActivityLifecycleCallbacks((RecreateCallbacks) callbacks);
        }
    }
}
