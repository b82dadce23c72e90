/*
 * Stand-in for the Google Mobile Ads SDK's binder proxy of its IAdManagerCreator service (its zzbv). No
 * service is bound here.
 */
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.IInterface;

public class zzbv implements IInterface {
    private final IBinder remote;

    public zzbv(IBinder remote) {
        this.remote = remote;
    }

    public zzbv(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
