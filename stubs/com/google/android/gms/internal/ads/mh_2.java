/*
 * Stand-in for the binder proxy base of the Google Mobile Ads SDK (its obfuscated mh_2): p starts
 * a parcel with the interface token and D sends it one way. No remote ad service is bound here.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class mh_2 {
    public final IBinder a;
    public final String b;

    public mh_2(IBinder remote, String descriptor) {
        this.a = remote;
        this.b = descriptor;
    }

    public final Parcel p() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(b);
        return parcel;
    }

    public final void D(Parcel parcel, int code) throws RemoteException {
        try {
            a.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
