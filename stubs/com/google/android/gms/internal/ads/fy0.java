/*
 * Stand-in for the device-volume state of the Google Mobile Ads SDK's open-measurement code (its
 * obfuscated fy0): a the last volume, c the registry of ad sessions (a zx0) that hear of it.
 */
package com.google.android.gms.internal.ads;

public class fy0 {
    public float a;
    public Object c;
}
