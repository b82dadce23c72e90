/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class cb0 {

    public static Object K(long[] a0, long[] a1, long[] a2) {
        return null;
    }
}
