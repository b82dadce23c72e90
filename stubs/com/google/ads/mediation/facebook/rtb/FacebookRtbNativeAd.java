/*
 * Stand-in for the native ad of the Meta Audience Network mediation adapter for Google Mobile Ads:
 * the callback (s) its video events go to. No ad loads here.
 */
package com.google.ads.mediation.facebook.rtb;

import com.google.android.gms.ads.mediation.MediationNativeAdCallback;

public class FacebookRtbNativeAd {
    public MediationNativeAdCallback s;
}
