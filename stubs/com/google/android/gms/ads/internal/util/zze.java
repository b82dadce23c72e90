/*
 * Stand-in for com.google.android.gms.ads.internal.util.zze of the Google Mobile Ads SDK: its
 * verbose log. zza is the log level the SDK code checks before it logs.
 */
package com.google.android.gms.ads.internal.util;

import android.util.Log;

public final class zze {
    private static final String TAG = "Ads";

    /** The SDK's debug log level; 0 leaves its verbose logging off. */
    public static int zza = 0;

    private zze() {
    }

    public static void zza(String message) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, message);
        }
    }

    public static void zzb(String message, Throwable throwable) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, message, throwable);
        }
    }
}
