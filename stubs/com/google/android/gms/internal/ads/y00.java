/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class y00 {

    public Object e() {
        return null;
    }

    public Object c(String a0, String a1, String a2, String a3, String a4) {
        return null;
    }
}
