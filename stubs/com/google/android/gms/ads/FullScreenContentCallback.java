/*
 * Stand-in for com.google.android.gms.ads.FullScreenContentCallback of the Google Mobile Ads SDK:
 * the callbacks of a full-screen ad. No full-screen ad is ever loaded here, so none is called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
