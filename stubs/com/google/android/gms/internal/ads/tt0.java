/*
 * Stand-in for a log tag holder of the Google Mobile Ads SDK (its obfuscated tt0).
 */
package com.google.android.gms.internal.ads;

public final class tt0 {
    public static final String a = "Ads";

    private tt0() {
    }
}
