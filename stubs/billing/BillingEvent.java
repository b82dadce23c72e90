/*
 * Stand-in for an internal class of the Play Billing library's event logging that R8 moved into
 * this package; it holds only the members the program calls. Nothing is logged or sent.
 */
package billing;

public class BillingEvent {

    public com.google.android.gms.internal.play_billing.o3_2 payload;
}
