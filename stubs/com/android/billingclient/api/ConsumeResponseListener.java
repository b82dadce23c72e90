/*
 * Stand-in for com.android.billingclient.api.ConsumeResponseListener of the Google Play Billing
 * library: hears how a consumption of the purchase with this token ended.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
