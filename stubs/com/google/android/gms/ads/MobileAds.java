/*
 * Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK. Nothing is
 * started: no mediation adapter exists here, so initialize never reports completion, and the ad
 * inspector closes at once with an error.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdInspectorClosed(new AdInspectorError(0, "Ad inspector is not available.", ERROR_DOMAIN)));
    }
}
