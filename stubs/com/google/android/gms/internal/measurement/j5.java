/*
 * Stand-in for the base binder proxy of Google Play services measurement (R8 name j5): holds the
 * remote binder (b) and its interface descriptor (c), starts parcels with that descriptor (D) and
 * sends them one way (q1).
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class j5 implements IInterface {
    public final IBinder b;
    public final String c;

    public j5(IBinder remote, String descriptor) {
        this.b = remote;
        this.c = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return b;
    }

    /** A new parcel that starts with this proxy's interface descriptor. */
    public final Parcel D() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(c);
        return parcel;
    }

    /** Sends data one way as transaction code, then recycles it. */
    public final void q1(Parcel data, int code) throws RemoteException {
        try {
            b.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
