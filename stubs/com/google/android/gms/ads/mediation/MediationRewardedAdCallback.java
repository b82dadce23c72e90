/*
 * Stand-in for MediationRewardedAdCallback of the Google Mobile Ads SDK: only the members the
 * program calls. No ad loads here.
 */
package com.google.android.gms.ads.mediation;

public interface MediationRewardedAdCallback extends MediationAdCallback {

    void onUserEarnedReward();
}
