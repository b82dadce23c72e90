/*
 * Stand-in for the Google Play Billing library's internal empty immutable list (R8 name v_2):
 * v is the list handed to listeners when a query brings back no products.
 */
package com.google.android.gms.internal.play_billing;

import java.util.Collections;

public final class v_2<E> extends r_2<E> {
    public static final v_2 v = new v_2();

    private v_2() {
        super(Collections.emptyList());
    }
}
