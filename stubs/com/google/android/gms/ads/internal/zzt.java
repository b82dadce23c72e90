/*
 * Stand-in for com.google.android.gms.ads.internal.zzt of the Google Mobile Ads SDK: the holder of
 * its services. Here the exception reporter only logs, the configuration has no mediation
 * adapters, and debug signals are off.
 */
package com.google.android.gms.ads.internal;

import android.util.Log;

import com.google.android.gms.ads.internal.util.zzax;

import java.util.HashMap;

public final class zzt {
    private static final Reporter REPORTER = new Reporter();
    private static final zzax DEBUG_SIGNALS = new zzax();
    private static final Clock CLOCK = new Clock();

    private zzt() {
    }

    public static void zzc() {
    }

    public static void zzd() {
    }

    public static Reporter zzh() {
        return REPORTER;
    }

    public static Object zzk() {
        return CLOCK;
    }

    public static zzax zzo() {
        return DEBUG_SIGNALS;
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    /** Reports SDK exceptions; here they only go to the log. */
    public static final class Reporter {
        private final Settings settings = new Settings();

        public void f(String where, Throwable throwable) {
            Log.w("Ads", where, throwable);
        }

        public void g(String where, Throwable throwable) {
            Log.e("Ads", where, throwable);
        }

        public Settings i() {
            return settings;
        }
    }

    public static final class Settings {
        private final AppSettings appSettings = new AppSettings();

        public AppSettings zzi() {
            return appSettings;
        }
    }

    /** c maps each mediation network to its adapter class names; there are none here. */
    public static final class AppSettings {
        public final HashMap c = new HashMap();
    }
}
