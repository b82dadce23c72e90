/*
 * Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener of the Google Play
 * Billing library: hears how an acknowledgement ended.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
