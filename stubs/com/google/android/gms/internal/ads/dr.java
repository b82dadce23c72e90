/*
 * Stand-in for the binder proxy of the Google Mobile Ads SDK's H5 ads manager creator (its
 * obfuscated dr). No service is bound here.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public class dr implements fr {
    private final IBinder remote;

    public dr(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
