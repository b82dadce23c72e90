/*
 * Stand-in for the ad video buffer settings of the Google Mobile Ads SDK (its obfuscated e10): d
 * and e, the smallest and largest buffer in milliseconds. No ad video plays here.
 */
package com.google.android.gms.internal.ads;

public class e10 {
    public int d;
    public int e;
}
