/*
 * Stand-in for BillingFlowParams.SubscriptionUpdateParams of the Google Play Billing library,
 * under the name that the program's merged code gives it: the old purchase token and the
 * replacement mode of a subscription change. Nothing is bought.
 */
package app.params;

public class ParamHolder {
    public final int kind;
    public String token;
    public int mode;

    public ParamHolder(int kind) {
        this.kind = kind;
    }
}
