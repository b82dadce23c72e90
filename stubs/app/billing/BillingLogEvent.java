/*
 * Stand-in for an internal class of the Play Billing library that R8 moved into this package; it
 * holds only the members the program calls. Nothing is bought.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.o3_2;

public class BillingLogEvent extends billing.BillingEvent {

    public BillingLogEvent(o3_2 a0) {
        this.payload = a0;
    }
}
