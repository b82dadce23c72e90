/*
 * Stand-in for com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener of the
 * Pangle SDK: the clicks, shows and dismissals of a native ad. No Pangle ad is shown here.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {
    void onAdClicked();

    void onAdShowed();

    void onAdDismissed();
}
