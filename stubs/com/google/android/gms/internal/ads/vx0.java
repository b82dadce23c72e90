/*
 * Stand-in for an ad-session holder of the Google Mobile Ads SDK's open-measurement code (its
 * obfuscated vx0): b holds the session's state (a wx0). No ad session is ever made here.
 */
package com.google.android.gms.internal.ads;

public class vx0 {
    public Object b;
}
