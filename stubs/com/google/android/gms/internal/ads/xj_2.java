/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class xj_2 {

    public static sq1 z() {
        return new sq1(new xj_2());
    }

    public Object E(String a0) {
        return null;
    }

    public Object F() {
        return null;
    }

    public Object B(int a0) {
        return null;
    }

    public Object A(Object a0) {
        return null;
    }

    public Object C(int a0) {
        return null;
    }

    public Object H(int a0) {
        return null;
    }

    public Object D(long a0) {
        return null;
    }

    public Object G(long a0) {
        return null;
    }
}
