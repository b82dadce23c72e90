/*
 * Stand-in for a protocol-buffer builder wrapper of the Google Mobile Ads SDK (its obfuscated
 * jl_2): b holds the message being built (a kl_2), b() makes it safe to change (here it is
 * already).
 */
package com.google.android.gms.internal.ads;

public class jl_2 {
    public Object b = new kl_2();

    public final void b() {
    }
}
