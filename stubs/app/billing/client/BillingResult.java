/*
 * Stand-in for com.android.billingclient.api.BillingResult of the Google Play Billing library,
 * under the name that the billing state listener takes it by (it is app.task4.StoreResult
 * elsewhere): a response code (0 is OK) and a debug message.
 */
package app.billing.client;

import app.task4.StoreResult;

public class BillingResult extends StoreResult {
    public BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
