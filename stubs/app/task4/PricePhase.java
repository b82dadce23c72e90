/*
 * Stand-in for ProductDetails.PricingPhase of the Google Play Billing library, under the name
 * that the program's billing code gives it: one phase of a subscription offer (a free trial has a
 * price of 0), with its billing period, currency and formatted price.
 */
package app.task4;

public class PricePhase {
    public final long priceMicros;
    public final String period;
    public final String priceAmount;
    public final String priceFormatted;

    public PricePhase(long priceMicros, String period, String priceAmount, String priceFormatted) {
        this.priceMicros = priceMicros;
        this.period = period;
        this.priceAmount = priceAmount;
        this.priceFormatted = priceFormatted;
    }
}
