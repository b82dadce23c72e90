/*
 * Stand-in for the open-measurement state of the Google Mobile Ads SDK (its obfuscated wx0): g
 * holds the device-volume state (an fy0).
 */
package com.google.android.gms.internal.ads;

public class wx0 {
    public fy0 g;
}
