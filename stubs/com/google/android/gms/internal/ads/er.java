/*
 * Stand-in for the stub class of the Google Mobile Ads SDK's H5 ads manager creator (its
 * obfuscated er); a is its first transaction code.
 */
package com.google.android.gms.internal.ads;

public class er {
    public static final int a = 0;
}
