/*
 * Stand-in for AdManagerAdView of the Google Mobile Ads SDK: only the members the program calls.
 * No ad loads here.
 */
package com.google.android.gms.ads.admanager;

public class AdManagerAdView {
    public final Loader a = new Loader();
    private android.content.Context context;

    public android.content.Context getContext() {
        return context;
    }

    /** The view's ad loader: zzg loads a request; nothing loads here. */
    public static class Loader {
        public void zzg(Object request) {
        }
    }
}
