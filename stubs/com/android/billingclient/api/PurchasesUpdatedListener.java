/*
 * Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of the Google Play Billing
 * library: hears the purchases that a purchase flow changed (the stand-in client starts none).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
