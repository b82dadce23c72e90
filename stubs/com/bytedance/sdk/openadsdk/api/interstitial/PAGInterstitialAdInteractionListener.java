/*
 * Stand-in for a class of the Pangle ad SDK and its mediation adapter: only the members the
 * program calls. No ad loads here.
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
