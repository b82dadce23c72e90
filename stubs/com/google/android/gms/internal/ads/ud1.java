/*
 * Stand-in for a queued error action of the Google Mobile Ads SDK (its obfuscated ud1): the
 * message and kind.
 */
package com.google.android.gms.internal.ads;

public class ud1 {
    public final String message;
    public final int kind;

    public ud1(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }
}
