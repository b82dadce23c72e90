/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.security.spec.ECPoint;

public class an1 {
    public ECPoint G;
    public Params F;

    /** The key's parameters: b holds the curve. */
    public static class Params {
        public wm1 b;
    }
}
