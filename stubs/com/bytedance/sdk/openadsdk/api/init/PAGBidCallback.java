/*
 * Stand-in for a class of the Pangle ad SDK and its mediation adapter: only the members the
 * program calls. No ad loads here.
 */
package com.bytedance.sdk.openadsdk.api.init;

import android.graphics.Typeface;

public interface PAGBidCallback {

    default Object d(Object obj) {
        return null;
    }

    Object createDeepLinkService();

    void onBiddingTokenFailed(PAGBidError error);

    void onBiddingTokenCollected(String token);

    void onTypefaceChanged(Typeface typeface);
}
