/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class uj_2 {

    public static uj_2 O(byte[] a0) throws gr1 {
        return null;
    }

    public Object N() {
        return null;
    }

    public long M() {
        return 0L;
    }
}
