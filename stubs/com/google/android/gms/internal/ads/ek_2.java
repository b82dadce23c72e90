/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class ek_2 {

    public static sq1 A() {
        return new sq1(new ek_2());
    }

    public Object B(int a0) {
        return null;
    }

    public Object C(int a0) {
        return null;
    }

    public Object z(int a0) {
        return null;
    }
}
