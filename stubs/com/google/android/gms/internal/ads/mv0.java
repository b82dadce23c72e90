/*
 * Stand-in for a small holder of the Google Mobile Ads SDK (its obfuscated mv0) that its code
 * builds with a kind and one or two values: a player event with its future, a private key value
 * (b), a factory's argument, or (kind 4) a text splitter's strategy.
 */
package com.google.android.gms.internal.ads;

public class mv0 extends n71 {
    public final int kind;
    public final Object a;
    public final Object b;

    public mv0(int kind, Object value) {
        this.kind = kind;
        this.a = value;
        this.b = null;
    }

    public mv0(Object a, Object b, int kind) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }
}
