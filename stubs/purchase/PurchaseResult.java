/*
 * Stand-in for com.android.billingclient.api.BillingResult of the Google Play Billing library,
 * under the name that the purchases listener takes it by: a response code (0 is OK) and a debug
 * message.
 */
package purchase;

public class PurchaseResult {
    public final int code;
    public final String debugMessage;

    public PurchaseResult(int code, String debugMessage) {
        this.code = code;
        this.debugMessage = debugMessage;
    }
}
