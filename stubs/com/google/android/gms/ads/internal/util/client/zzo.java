/*
 * Stand-in for com.google.android.gms.ads.internal.util.client.zzo of the Google Mobile Ads SDK:
 * its client-side log, written to the Android log under the tag "Ads".
 */
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

/**
 * Each method logs its message under the tag "Ads" only when Log.isLoggable passes for that
 * method's level.
 */
public final class zzo {
    private static final String TAG = "Ads";

    private zzo() {
    }

    public static void zzd(String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    public static void zzf(String message) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, message);
        }
    }

    public static void zzg(String message, Throwable throwable) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, message, throwable);
        }
    }

    public static void zzi(String message) {
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, message);
        }
    }

    public static void zzj(String message, Throwable throwable) {
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, message, throwable);
        }
    }

    public static void zzl(String message, Throwable throwable) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, message, throwable);
        }
    }
}
