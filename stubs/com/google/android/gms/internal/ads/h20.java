/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class h20 implements lj1 {

    public h20(android.content.Context a0, lj1 a1, Object a2, Object a3, k20 a4, e11 a5) {
    }
}
