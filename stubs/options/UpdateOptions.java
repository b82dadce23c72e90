/*
 * Stand-in for BillingFlowParams.SubscriptionUpdateParams of the Google Play Billing library,
 * under the name that the program's billing code gives it: how a purchase replaces an earlier
 * subscription (mode) and whether that applies.
 */
package options;

public class UpdateOptions {
    public int mode;
    public boolean enabled;
}
