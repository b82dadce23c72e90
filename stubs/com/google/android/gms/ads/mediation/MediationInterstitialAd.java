/*
 * Stand-in for MediationInterstitialAd of the Google Mobile Ads SDK: only the members the program
 * calls. No ad loads here.
 */
package com.google.android.gms.ads.mediation;

public class MediationInterstitialAd {
}
