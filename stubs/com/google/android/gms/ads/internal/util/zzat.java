/*
 * Stand-in for com.google.android.gms.ads.internal.util.zzat of the Google Mobile Ads SDK: the
 * debug-gesture helper of an ad, holding the context (a) and the ad unit and request ids (d, e).
 */
package com.google.android.gms.ads.internal.util;

import android.content.Context;

public final class zzat {
    public final Context a;
    public String d;
    public String e;

    public zzat(Context context) {
        this.a = context;
    }
}
