/*
 * Three ints that several callers fill with their own meaning: the sample-rate index, channel
 * count and frame length of an ADTS header; the local version, remote version and choice of a
 * module; or the start, end and bottom padding of a sheet.
 */
package com.google.android.gms.internal.ads;

public final class v0_2 {
    public int a;
    public int b;
    public int c;

    public v0_2() {
    }

    public v0_2(int unused) {
    }

    public v0_2(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
