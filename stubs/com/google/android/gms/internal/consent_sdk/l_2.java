/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. No consent form is built here:
 * consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

public class l_2 {
    /** Loads the form and reports it to one of the two listeners; no form loads here. */
    public void a(Object onLoaded, Object onFailed) {
    }

    public Object f;

    public Object i;

    public Object m;

    public Object c(l1_2 a0) {
        return null;
    }

    public Object h;

    public Object a;

    public Object l;

    public Object b;

    public Object k;

    public Object g;
}
