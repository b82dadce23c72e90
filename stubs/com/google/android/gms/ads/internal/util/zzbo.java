/*
 * Stand-in for the offline-ping service of the Google Mobile Ads SDK (zzbo). Nothing is scheduled.
 */
package com.google.android.gms.ads.internal.util;

import wrappers.WrappedObject;

public class zzbo {

    public Object zzf(WrappedObject a0) {
        return null;
    }
}
