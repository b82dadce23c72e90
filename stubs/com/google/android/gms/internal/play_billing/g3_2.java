/*
 * Stand-in for an internal class of the Play Billing library's event logging that R8 merged into
 * the program's code; it holds only the members the program calls. Nothing is logged or sent.
 */
package com.google.android.gms.internal.play_billing;

public class g3_2 {
    /** A builder over this context. */
    public f3_2 g() {
        f3_2 builder = new f3_2();
        builder.b = this;
        return builder;
    }

    /** Sets the event time; not kept here. */
    public static void r(g3_2 context, long timestamp) {
    }

    /** Sets the event index; not kept here. */
    public static void p(g3_2 context, int index) {
    }
}
