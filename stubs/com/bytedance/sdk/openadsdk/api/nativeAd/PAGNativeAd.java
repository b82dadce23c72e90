/*
 * Stand-in for com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd of the Pangle SDK: a loaded
 * Pangle native ad. No Pangle ad is loaded here.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

public abstract class PAGNativeAd {
    /** Opens the ad network's privacy page for this ad. */
    public abstract void showPrivacyActivity();
}
