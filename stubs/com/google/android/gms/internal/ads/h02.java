/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code: the pooled parameters of one codec input buffer (index a, size b, crypto info c,
 * presentation time d in microseconds, flags e); it holds only the members the program calls.
 * No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

public class h02 {

    public int a;

    public int b;

    public long d;

    public int e;

    public MediaCodec.CryptoInfo c;
}
