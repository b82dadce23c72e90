/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. Consent is not required: no
 * form is built or shown.
 */
package com.google.android.gms.internal.consent_sdk;

/** Posted to hand a built form to its loader; no form is ever built here. */
public class m_2 implements Runnable {
    public m_2(n_2 loader, int kind, l_2 form) {
    }

    @Override
    public void run() {
    }
}
