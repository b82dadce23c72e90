/*
 * Stand-in for ProductDetails.SubscriptionOfferDetails of the Google Play Billing library, under
 * the name that the program's billing code gives it: one offer of a subscription's base plan,
 * with its offer token and its pricing phases.
 */
package app.task4;

import java.util.ArrayList;

public class SubscriptionOffer {
    public final String basePlanId;
    public final String offerToken;
    public final Pricing pricing;

    public SubscriptionOffer(String basePlanId, String offerToken, ArrayList phases) {
        this.basePlanId = basePlanId;
        this.offerToken = offerToken;
        this.pricing = new Pricing(phases);
    }

    /** The pricing phases of an offer (ProductDetails.PricingPhases). */
    public static class Pricing {
        public final ArrayList phases;

        public Pricing(ArrayList phases) {
            this.phases = phases;
        }
    }
}
