/*
 * Stand-in for com.google.ads.mediation.pangle.renderer.PangleNativeAd of the Pangle mediation
 * adapter for Google Mobile Ads: a loaded Pangle native ad (x) and the callback (w) that its
 * clicks and impressions go to. No Pangle ad is loaded here.
 */
package com.google.ads.mediation.pangle.renderer;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.google.android.gms.ads.mediation.MediationAdCallback;

public class PangleNativeAd {
    public MediationAdCallback w;
    public PAGNativeAd x;
}
