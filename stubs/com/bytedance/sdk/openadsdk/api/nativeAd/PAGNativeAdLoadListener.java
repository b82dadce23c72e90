/*
 * Stand-in for an internal class of the Pangle ad SDK (the listener of a native ad load). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.common.BaseAdListener;

public interface PAGNativeAdLoadListener extends BaseAdListener {
    void onAdLoaded(PAGNativeAd ad);
}
