/*
 * Stand-in for an internal class of the Play Billing library's event logging that R8 merged into
 * the program's code; it holds only the members the program calls. Nothing is logged or sent.
 */
package com.google.android.gms.internal.play_billing;

import android.content.Intent;

public class u_2 {

    public static Object h(String a0, String a1) {
        return null;
    }

    public static Object e(Intent a0, String a1) {
        return null;
    }

    public static Object i(String a0, String a1, Throwable a2) {
        return null;
    }
}
