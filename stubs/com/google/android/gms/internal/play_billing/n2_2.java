/*
 * Stand-in for an internal class of the protocol-buffer runtime inside the Play Billing library
 * that R8 merged into the program's code; it holds only the members the program calls.
 */
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;

public class n2_2 {
    private final ArrayList<Object> fields = new ArrayList<>();

    /** A new, empty set of unknown fields. */
    public static n2_2 b() {
        return new n2_2();
    }

    /** Keeps one unknown field: its tag and value. */
    public void c(int tag, Object value) {
        fields.add(tag);
        fields.add(value);
    }
}
