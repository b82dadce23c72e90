/*
 * Stand-in for the Google Mobile Ads SDK's binder proxy of its IMobileAdsSettingManagerCreator service (its zzcz). No
 * service is bound here.
 */
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.IInterface;

public class zzcz implements IInterface {
    private final IBinder remote;

    public zzcz(IBinder remote) {
        this.remote = remote;
    }

    public zzcz(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
