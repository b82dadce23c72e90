/*
 * Stand-in for the Google Play Billing library's internal list iterator (R8 name p_2); r_2.b is
 * the one of the empty list.
 */
package com.google.android.gms.internal.play_billing;

public class p_2 {
    public boolean hasNext() {
        return false;
    }
}
