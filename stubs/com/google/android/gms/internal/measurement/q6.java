/*
 * Stand-in for the "log event" task of Firebase analytics' measurement client (its obfuscated q6):
 * the client, origin, event name, parameters and whether the event comes from the app's own code.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class q6 {
    public final w6 client;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean fromApp;

    public q6(w6 client, String origin, String name, Bundle params, boolean fromApp) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.fromApp = fromApp;
    }
}
