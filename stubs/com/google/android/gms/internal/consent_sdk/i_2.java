/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. Consent is not required: no
 * form is built or shown.
 */
package com.google.android.gms.internal.consent_sdk;

/** Posted to the client's handler to answer a listener (kind picks the answer); nothing is answered here. */
public class i_2 implements Runnable {
    public i_2(int kind, Object listener) {
    }

    @Override
    public void run() {
    }
}
