/*
 * Stand-in for a queued action of the Google Mobile Ads SDK (its obfuscated ao0): kind and its
 * listener.
 */
package com.google.android.gms.internal.ads;

public class ao0 {
    public final int kind;
    public final Object listener;

    public ao0(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }
}
