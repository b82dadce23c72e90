/*
 * Stand-in for com.google.android.gms.ads.internal.zzk of the Google Mobile Ads SDK: the
 * interstitial ad's state (A, C, D) and its latency logger (y). No interstitial is ever built
 * here; e hands back the show step, which shows nothing.
 */
package com.google.android.gms.ads.internal;

public final class zzk {
    public Object A;
    public Object C;
    public Object D;
    public final LatencyLogger y = new LatencyLogger();

    /** Builds the step that shows the ad; with no ad it does nothing. */
    public static ShowStep e(Object ad, Object context, boolean immersive, Object options) {
        return new ShowStep();
    }

    public static final class ShowStep {
        public void b() {
        }
    }

    /** Records how long each ad step took; nothing is sent anywhere here. */
    public static final class LatencyLogger {
        public void b(int code, long elapsedMillis) {
        }

        public void c(int code, long elapsedMillis, Throwable error) {
        }

        public void e(int code, long elapsedMillis, String first, String second, String label) {
        }
    }
}
