/*
 * Stand-in for com.google.android.gms.ads.OnPaidEventListener of the Google Mobile Ads SDK.
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
