/*
 * Stand-in for com.google.android.gms.ads.mediation.MediationNativeAdCallback of Google Mobile
 * Ads: only the members the program calls. No ad loads here.
 */
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback extends MediationAdCallback {
    void onVideoComplete();
}
