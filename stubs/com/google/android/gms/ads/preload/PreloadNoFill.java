/*
 * Part of the Google Mobile Ads stand-ins (not an SDK class): what the stand-in preloaders share.
 * A preloader holds no ad; start reports a failed preload (no fill) on the main thread.
 */
package com.google.android.gms.ads.preload;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class PreloadNoFill {
    private PreloadNoFill() {
    }

    public static boolean start(String preloadId, PreloadCallbackV2 callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToPreload(preloadId,
                    new AdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN)));
        }
        return true;
    }
}
