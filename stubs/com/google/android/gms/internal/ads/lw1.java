/*
 * Stand-in for the player wrapper of the Google Mobile Ads SDK (its obfuscated lw1), holding the
 * media player in a.
 */
package com.google.android.gms.internal.ads;

public class lw1 {
    public final sw1 a;

    public lw1(sw1 player) {
        this.a = player;
    }
}
