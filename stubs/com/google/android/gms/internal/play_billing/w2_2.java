/*
 * Stand-in for an internal class of the Play Billing library's event logging that R8 merged into
 * the program's code; it holds only the members the program calls. Nothing is logged or sent.
 */
package com.google.android.gms.internal.play_billing;

public class w2_2 {
    public v2_2 g() {
        v2_2 builder = new v2_2();
        builder.b = this;
        return builder;
    }

    /** The event's flags. */
    public m3_2 o() {
        return new m3_2();
    }

    public static void r(w2_2 event, m3_2 flags) {
    }
}
