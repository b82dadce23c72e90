/*
 * Stand-in for com.google.android.gms.ads.preload.PreloadCallbackV2 of the Google Mobile Ads SDK:
 * the callbacks of an ad preloader. The stand-in preloaders only report a failed preload.
 */
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;

public abstract class PreloadCallbackV2 {
    public void onAdFailedToPreload(String preloadId, AdError adError) {
    }

    public void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
    }

    public void onAdsExhausted(String preloadId) {
    }
}
