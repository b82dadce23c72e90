/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardedAdLoadCallback of the Google Mobile Ads SDK: the
 * callback of a load of a RewardedAd. The stand-in only reports no fill.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
