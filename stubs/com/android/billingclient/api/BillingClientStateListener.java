/*
 * Stand-in for com.android.billingclient.api.BillingClientStateListener of the Google Play Billing
 * library: hears that the store connection is set up or lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
