/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class fs {

    public v20 a;

    public Object l(String a0, hs a1) {
        return null;
    }

    public static Object j(ds a0) {
        return null;
    }
}
