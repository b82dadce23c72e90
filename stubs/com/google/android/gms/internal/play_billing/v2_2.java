/*
 * Stand-in for an internal class of the Play Billing library's event logging that R8 merged into
 * the program's code; it holds only the members the program calls. Nothing is logged or sent.
 */
package com.google.android.gms.internal.play_billing;

public class v2_2 {
    /** The message being built. */
    public Object b;

    /** Makes the message writable; a no-op here. */
    public void b() {
    }

    /** The built message. */
    public Object a() {
        return b;
    }
}
