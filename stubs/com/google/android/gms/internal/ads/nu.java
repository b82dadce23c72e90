/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public class nu {
    public void a(zze error) throws RemoteException {
    }

    public void zzf(String message) throws RemoteException {
    }

    public void L(fu ad) throws RemoteException {
    }

    public void L(du ad) throws RemoteException {
    }
}
