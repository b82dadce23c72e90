/*
 * Stand-in for one ad session of the Google Mobile Ads SDK's open-measurement code (its obfuscated
 * ox0): d is the session's web view bridge (an iy0).
 */
package com.google.android.gms.internal.ads;

public class ox0 {
    public iy0 d;
}
