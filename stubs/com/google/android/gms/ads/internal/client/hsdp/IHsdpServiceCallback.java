/*
 * Stand-in for com.google.android.gms.ads.internal.client.hsdp.IHsdpServiceCallback of the Google
 * Mobile Ads SDK: told when the store's deep-link overlay closes or fails.
 */
package com.google.android.gms.ads.internal.client.hsdp;

import android.os.Bundle;
import android.os.RemoteException;

public interface IHsdpServiceCallback {
    void onDismissed(Bundle bundle) throws RemoteException;

    void onError(Bundle bundle) throws RemoteException;

    void onShown(Bundle bundle) throws RemoteException;
}
