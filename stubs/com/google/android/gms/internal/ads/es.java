/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class es extends ds {

    public es(fs a0, String a1, int a2) {
        super(a0, a1, a2);
    }
}
