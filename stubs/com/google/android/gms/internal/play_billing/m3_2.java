/*
 * Stand-in for an internal class of the Play Billing library's event logging that R8 merged into
 * the program's code; it holds only the members the program calls. Nothing is logged or sent.
 */
package com.google.android.gms.internal.play_billing;

public class m3_2 {
    public k3_2 g() {
        k3_2 builder = new k3_2();
        builder.b = this;
        return builder;
    }

    /** Sets the flag; not kept here. */
    public static void n(m3_2 flags, boolean flag) {
    }
}
