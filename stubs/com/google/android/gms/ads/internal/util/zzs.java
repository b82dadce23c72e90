/*
 * Stand-in for com.google.android.gms.ads.internal.util.zzs of the Google Mobile Ads SDK: its
 * utilities. zza is the SDK's main-thread handler; e records whether the user is present (screen
 * unlocked).
 */
package com.google.android.gms.ads.internal.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.internal.ads.d01;

public final class zzs {
    public static final d01 zza = new d01(Looper.getMainLooper());

    public boolean e = true;

    /** The offline ping service; none is bound here. */
    public static zzbo zzC(Context context) {
        return null;
    }

    /** Starts the activity of the intent, outside any task of the caller when it is no activity. */
    public static void zzY(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            zze.zzb("No activity to handle the intent.", e);
        }
    }

    /** Sends a ping to the url on behalf of the ad unit; no network call is made here. */
    public static void zzO(Context context, String adUnitId, String url) {
    }
}
