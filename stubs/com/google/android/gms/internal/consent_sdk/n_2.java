/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. No consent form is built here:
 * consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.atomic.AtomicReference;

public class n_2 {
    /** The provider of the form factory, and the cached form, which stays empty here. */
    public final w5_2 a = new w5_2(0, new b_2());
    public final AtomicReference c = new AtomicReference();
}
