/*
 * Stand-in for MediationInterstitialListener of the Google Mobile Ads SDK: only the members the
 * program calls. No ad loads here.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

public class MediationInterstitialListener {

    public Object onAdClicked(CustomEventAdapter a0) {
        return null;
    }

    public Object onAdClosed(CustomEventAdapter a0) {
        return null;
    }

    public Object onAdFailedToLoad(CustomEventAdapter a0, int a1) {
        return null;
    }

    public Object onAdLeftApplication(CustomEventAdapter a0) {
        return null;
    }

    public Object onAdLoaded(CustomEventAdapter a0) {
        return null;
    }

    public Object onAdOpened(CustomEventAdapter a0) {
        return null;
    }

    public Object onAdFailedToLoad(CustomEventAdapter a0, AdError a1) {
        return null;
    }
}
