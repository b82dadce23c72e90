/*
 * Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK: the callbacks of
 * a banner or native ad. The stand-ins only ever call onAdFailedToLoad (no fill).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
