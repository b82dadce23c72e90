/*
 * Stand-in for two parts of the Google Mobile Ads SDK that share its obfuscated name rw: the
 * exception reporter that a and e hand out, whose c only logs; and the audio capabilities receiver
 * of its media player (A the routed device, B the audio attributes, j the context, k the new
 * capabilities), which nothing registers here.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.util.Log;

public class rw {
    private static final rw REPORTER = new rw();

    public AudioDeviceInfo A;
    public Object B;
    public Context context;

    public static rw a(Context context) {
        return REPORTER;
    }

    public static rw e(Context context) {
        return REPORTER;
    }

    public void c(String where, Throwable error) {
        Log.w("Ads", where, error);
    }

    public Context j() {
        return context;
    }

    public void k(Object capabilities) {
    }
}
