/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. No consent form is built here:
 * consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

public class p_2 implements Runnable {

    public p_2(Object a0, int a1) {
    }

    /** Would tell the form page it is shown; no form page loads here. */
    @Override
    public void run() {
    }
}
