/*
 * Stand-in for a mediation adapter entry of the Google Mobile Ads SDK (its obfuscated yl0): a is
 * the ad unit id and b the adapter wrapper.
 */
package com.google.android.gms.internal.ads;

public class yl0 {
    public String a;
    public Object b;

    public Object c;
}
