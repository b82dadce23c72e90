/*
 * Stand-in for ProductDetails.OneTimePurchaseOfferDetails of the Google Play Billing library,
 * under the name that the program's billing code gives it: one offer of a one-time product, with
 * its price in micros, formatted price, currency and offer token.
 */
package app.task4;

public class OneTimeOffer {
    public final String offerId;
    public final String offerToken;
    public final long priceMicros;
    public final String priceFormatted;
    public final String currencyCode;

    public OneTimeOffer(String offerId, String offerToken, long priceMicros, String priceFormatted, String currencyCode) {
        this.offerId = offerId;
        this.offerToken = offerToken;
        this.priceMicros = priceMicros;
        this.priceFormatted = priceFormatted;
        this.currencyCode = currencyCode;
    }
}
