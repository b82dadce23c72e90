/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class mj {

    public boolean c;

    public sq1 b;

    public Object a(i11 a0) {
        return null;
    }

    public Object b(int a0) {
        return null;
    }
}
