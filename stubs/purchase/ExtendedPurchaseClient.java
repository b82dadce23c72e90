/*
 * Stand-in for the Google Play Billing library's client with its extra services
 * (BillingClientImpl's subclass), under the name that the billing client builder gives it. It
 * answers as PurchaseClient does.
 */
package purchase;

import android.content.Context;

public class ExtendedPurchaseClient extends PurchaseClient {
    public ExtendedPurchaseClient(Object pendingPurchasesParams, Context context, Object purchasesListener, Object builder) {
        super(pendingPurchasesParams, context, purchasesListener, builder);
    }

    public ExtendedPurchaseClient(Object pendingPurchasesParams, Context context, Object builder) {
        super(pendingPurchasesParams, context, builder);
    }
}
