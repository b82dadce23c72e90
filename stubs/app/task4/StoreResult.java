/*
 * Stand-in for com.android.billingclient.api.BillingResult of the Google Play Billing library,
 * under the name that the program's billing code gives it: a response code (0 is OK) and a debug
 * message.
 */
package app.task4;

public class StoreResult {
    public static final int OK = 0;
    public static final int SERVICE_TIMEOUT = -3;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int BILLING_UNAVAILABLE = 3;

    public final int responseCode;
    public final String debugMessage;

    public StoreResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
