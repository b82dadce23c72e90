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

    /** The billing result an intent carries: its RESPONSE_CODE extra, or 6 (error) without one. */
    public static app.task4.StoreResult e(Intent a0, String a1) {
        return new app.task4.StoreResult(a0 == null ? 6 : a0.getIntExtra("RESPONSE_CODE", 6), a1);
    }

    public static Object i(String a0, String a1, Throwable a2) {
        return null;
    }
}
