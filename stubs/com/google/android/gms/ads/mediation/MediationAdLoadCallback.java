/*
 * Stand-in for MediationAdLoadCallback of the Google Mobile Ads SDK: how a mediation adapter
 * reports that an ad loaded (onSuccess) or failed (onFailure).
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback {
    void onFailure(AdError error);

    Object onSuccess(Object result);
}
