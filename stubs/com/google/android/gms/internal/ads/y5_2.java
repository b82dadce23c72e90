/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class y5_2 {

    public Object d(long a0, boolean a1, boolean a2) {
        return null;
    }

    public Object d;

    public Object b;
}
