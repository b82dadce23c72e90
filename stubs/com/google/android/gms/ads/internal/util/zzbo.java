/*
 * Stand-in for com.google.android.gms.ads.internal.util.zzbo of the Google Mobile Ads SDK: the
 * service that sends buffered offline pings. zzs.zzC binds none here, so it is never called.
 */
package com.google.android.gms.ads.internal.util;

import android.os.RemoteException;

public interface zzbo {
    void zzf(Object context) throws RemoteException;
}
