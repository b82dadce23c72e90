/*
 * Stand-in for the ad web view of the Google Mobile Ads SDK (its obfuscated j30): E is its web view
 * client, w0 runs a script in it, t0 a constant of its layer type. No ad web view exists here.
 */
package com.google.android.gms.internal.ads;

public class j30 {
    public static final int t0 = 0;

    public z20 E;

    public void w0(String script) {
    }
}
