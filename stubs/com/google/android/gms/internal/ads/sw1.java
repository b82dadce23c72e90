/*
 * Stand-in for the media player of the Google Mobile Ads SDK (its obfuscated sw1): I is its
 * analytics collector, E its listener set and i0 whether silences are skipped. No ad video plays
 * here.
 */
package com.google.android.gms.internal.ads;

public class sw1 {
    public final ey1 I = new ey1();
    public xj0 E;
    public boolean i0;
}
