/*
 * Stand-in for com.google.android.gms.ads.mediation.MediationAdCallback of the Google Mobile Ads
 * SDK: what a mediation adapter reports about a shown ad.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void onAdOpened();

    void onAdClosed();

    void reportAdImpression();

    void reportAdClicked();
}
