/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. No consent form is built here:
 * consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

public class q_2 extends android.webkit.WebView {

    public Object b;

    public android.os.Handler a;

    public q_2(android.content.Context context) {
        super(context);
    }

    /** Sends an event to the form page; no form page loads here. */
    public void a(String event, String args) {
    }
}
