/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. No consent form is built here:
 * consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import transport.EventFilter;

public class c_2 {
    /** The SDK's providers for one application: modules, form loader, storage, dispatcher, logic. */
    public Object b;
    public Object c;
    public Object d;
    public Object e_2;
    public Object f;
    public Object g;
    public Object i;

    /** The SDK's object graph for the activity's application; here no form is ever loadable. */
    public static c_2 r(Activity activity) {
        c_2 graph = new c_2();
        graph.b = new w5_2(0, activity.getApplication());
        graph.g = z6_2.a(new w5_2(0, new y_2()));
        graph.e_2 = z6_2.a(new w5_2(0, new n_2()));
        return graph;
    }

    public Object a;

    public Object j(EventFilter a0, int a1) {
        return null;
    }
}
