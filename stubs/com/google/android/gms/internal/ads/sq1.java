/*
 * Stand-in for the protocol-buffer message builder of the Google Mobile Ads SDK (its obfuscated
 * sq1): b holds the message being built, b() makes it safe to change (here it is already), c()
 * gives the built message.
 */
package com.google.android.gms.internal.ads;

public class sq1 {
    public Object b;

    public sq1(Object message) {
        this.b = message;
    }

    public final void b() {
    }

    public final Object c() {
        return b;
    }
}
