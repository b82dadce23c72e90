/*
 * Stand-in for com.android.billingclient.api.BillingResult of the Google Play Billing library, as
 * the older billing stack (app/billing BillingConnection, BasePurchaseManager) reads it: a
 * response code (BillingClient.BillingResponseCode) and a debug message.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
