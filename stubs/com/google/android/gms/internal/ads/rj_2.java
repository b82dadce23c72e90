/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class rj_2 {

    public static sq1 z() {
        return new sq1(new rj_2());
    }

    public Object A(int a0) {
        return null;
    }

    public Object B(int a0) {
        return null;
    }
}
