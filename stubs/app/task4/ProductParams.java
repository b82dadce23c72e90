/*
 * Stand-in for BillingFlowParams.ProductDetailsParams of the Google Play Billing library, under
 * the name that the program's billing code gives it: the product details and offer token of one
 * product to buy, taken from its builder.
 */
package app.task4;

import sync.SubtitleTrack;

public class ProductParams {
    public final PurchaseData details;
    public final String offerToken;

    public ProductParams(SubtitleTrack builder) {
        this.details = (PurchaseData) builder.details;
        this.offerToken = builder.offerToken;
    }
}
