/*
 * Stand-in for the Google Play Billing library's client (BillingClientImpl), under the name that
 * the billing client builder gives it: the same client as app.task4.StoreClient, made from the
 * pending-purchases parameters, the context, the purchases listener and the builder.
 */
package purchase;

import android.content.Context;

import app.task4.StoreClient;

public class PurchaseClient extends StoreClient {
    public PurchaseClient(Object pendingPurchasesParams, Context context, Object purchasesListener, Object builder) {
    }

    public PurchaseClient(Object pendingPurchasesParams, Context context, Object builder) {
    }
}
