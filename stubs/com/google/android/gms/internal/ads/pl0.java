/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import app.task.WorkHandler;

public class pl0 {

    public pl0(Object a0, WorkHandler a1) {
    }

    public Object d;

    public Object v;

    public Object x;
}
