/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardedAdPreloader of the Google Mobile Ads SDK: keeps a
 * buffer of ready ads per preload id. Here the buffer stays empty: start reports a failed preload
 * (no fill), no ad is ever available and pollAd gives null.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.preload.PreloadNoFill;

public final class RewardedAdPreloader {
    private RewardedAdPreloader() {
    }

    public static boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        return PreloadNoFill.start(preloadId, callback);
    }

    public static int getNumAdsAvailable(String preloadId) {
        return 0;
    }

    public static RewardedAd pollAd(String preloadId) {
        return null;
    }

    public static void destroy(String preloadId) {
    }
}
