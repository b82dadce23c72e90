/*
 * Stand-in for a class of the Pangle ad SDK and its mediation adapter: only the members the
 * program calls. No ad loads here.
 */
package com.google.ads.mediation.pangle.renderer;

public class PangleRewardedAd {

    public com.google.android.gms.ads.mediation.MediationRewardedAdCallback v;
}
