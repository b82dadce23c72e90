/*
 * Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback of the Google Mobile Ads SDK: the
 * callback of a load of a InterstitialAd. The stand-in only reports no fill.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
