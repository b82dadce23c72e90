/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class dv0 {

    public Object g(zu0 a0, Object a1, Throwable a2) {
        return null;
    }
}
