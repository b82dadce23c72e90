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

    public LoadTimes f = new LoadTimes();

    public java.util.concurrent.atomic.AtomicBoolean i = new java.util.concurrent.atomic.AtomicBoolean();

    public boolean m;

    public Object c(l1_2 a0) {
        return null;
    }

    public q_2 h;

    public android.app.Application a;

    public java.util.concurrent.atomic.AtomicReference l = new java.util.concurrent.atomic.AtomicReference();

    public FormActivityRef b = new FormActivityRef();

    public java.util.concurrent.atomic.AtomicReference k = new java.util.concurrent.atomic.AtomicReference();

    public android.app.Dialog g;
}
