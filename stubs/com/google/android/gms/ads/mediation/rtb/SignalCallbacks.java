/*
 * Stand-in for SignalCallbacks of the Google Mobile Ads SDK: only the members the program calls.
 * No ad loads here.
 */
package com.google.android.gms.ads.mediation.rtb;

import com.google.android.gms.ads.AdError;

public class SignalCallbacks {

    public Object onSuccess(String a0) {
        return null;
    }

    public Object onFailure(AdError a0) {
        return null;
    }
}
