/*
 * Stand-in for com.android.billingclient.api.ProductDetails of the Google Play Billing library,
 * under the name that the program's billing code gives it: the store's details of one product,
 * with its one-time offers (for "inapp") or its subscription offers (for "subs"). The stand-in
 * billing client returns no product details, so none is ever made here.
 */
package app.task4;

import java.util.List;

public class PurchaseData {
    public final String productId;
    public final String productType;
    public final String title;
    public final List oneTimeOffers;
    public final List subscriptionOffers;
    /** The store's answer as JSON; the stand-in has none. */
    public final org.json.JSONObject json = new org.json.JSONObject();

    public PurchaseData(String productId, String productType, String title, List oneTimeOffers, List subscriptionOffers) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.oneTimeOffers = oneTimeOffers;
        this.subscriptionOffers = subscriptionOffers;
    }

    /** The first one-time offer, or null for a subscription. */
    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffers == null || oneTimeOffers.isEmpty() ? null : (OneTimeOffer) oneTimeOffers.get(0);
    }
}
