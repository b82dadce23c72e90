/*
 * Stand-in for com.google.android.gms.ads.internal.util.zzax of the Google Mobile Ads SDK: the
 * debug-signals check. No debug signals are ever on here.
 */
package com.google.android.gms.ads.internal.util;

import android.content.Context;

public final class zzax {
    public boolean zze(Context context, String adUnitId, String requestId) {
        return false;
    }

    public void zzf(Context context, String adUnitId, String requestId) {
    }
}
