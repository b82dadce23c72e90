/*
 * Stand-in for the Google Mobile Ads SDK's ad-load failure (its obfuscated zl0): the error code
 * kind and the ad error it carries.
 */
package com.google.android.gms.internal.ads;

public class zl0 extends Exception {
    public final int a;
    public final Object b;

    public zl0(int kind, Object adError) {
        this.a = kind;
        this.b = adError;
    }
}
