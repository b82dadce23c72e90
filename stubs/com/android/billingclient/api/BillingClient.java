/*
 * Stand-in for com.android.billingclient.api.BillingClient of the Google Play Billing library, as
 * the older billing stack (app/billing/BillingConnection) builds and calls it. It answers as the
 * store does for a user who bought nothing: the connection is set up at once, and an
 * acknowledgement or a consumption finds no such purchase (ITEM_NOT_OWNED).
 */
package com.android.billingclient.api;

import android.content.Context;

public final class BillingClient {

    /** The response codes that the callers compare with. */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no purchase"));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no purchase"), params.purchaseToken);
    }

    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
