/*
 * Stand-in for the Google Mobile Ads SDK's binder proxy of its IOutOfContextTesterCreator service (its zzdu). No
 * service is bound here.
 */
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.IInterface;

public class zzdu implements IInterface {
    private final IBinder remote;

    public zzdu(IBinder remote) {
        this.remote = remote;
    }

    public zzdu(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
