/*
 * Stand-in for the decoding registers of the protocol-buffer runtime inside the Google Mobile Ads
 * SDK (R8 name zp1): the last value read, the last object read and the nesting depth.
 */
package com.google.android.gms.internal.ads;

public class zp1 {
    /** The last int read, the last long read, the last object read and the nesting depth. */
    public int a;
    public long b;
    public Object c;
    public int d;
}
