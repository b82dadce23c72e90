/*
 * Stand-in for the binder stub base of the Google Play libraries (R8 name d_2): a Binder that
 * carries an interface descriptor. No binder is served here.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Binder;
import android.os.IBinder;

public abstract class d_2 extends Binder {
    protected d_2(int flags) {
    }

    public IBinder asBinder() {
        return this;
    }
}
