/*
 * Stand-in for com.google.android.gms.ads.appopen.AppOpenAdPreloader of the Google Mobile Ads SDK: keeps a
 * buffer of ready ads per preload id. Here the buffer stays empty: start reports a failed preload
 * (no fill), no ad is ever available and pollAd gives null.
 */
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.preload.PreloadNoFill;

public final class AppOpenAdPreloader {
    private AppOpenAdPreloader() {
    }

    public static boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        return PreloadNoFill.start(preloadId, callback);
    }

    public static int getNumAdsAvailable(String preloadId) {
        return 0;
    }

    public static AppOpenAd pollAd(String preloadId) {
        return null;
    }

    public static void destroy(String preloadId) {
    }
}
