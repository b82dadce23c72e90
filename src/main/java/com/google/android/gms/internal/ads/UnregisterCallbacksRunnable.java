/*
 * Runnable posted by ActivityTask after an activity relaunch: kind 27 unregisters the relaunch's
 * RecreateCallbacks (b) from the application (c) once the relaunch is over.
 */
package com.google.android.gms.internal.ads;

import android.app.Application;

import recreate.RecreateCallbacks;

public final class UnregisterCallbacksRunnable implements Runnable {
    public final int kind;
    public final Object c;
    public final Object b;

    public UnregisterCallbacksRunnable(Object c, int kind, Object b) {
        this.kind = kind;
        this.c = c;
        this.b = b;
    }

    @Override
    public final void run() {
        if (kind == 27) {
            ((Application) c).unregisterActivityLifecycleCallbacks((RecreateCallbacks) b);
        }
    }
}
