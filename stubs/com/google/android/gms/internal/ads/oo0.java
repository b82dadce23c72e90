/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.nio.charset.Charset;

public class oo0 {
    /** The bytes, the read position and the limit. */
    public byte[] a = new byte[0];
    public int b;
    public int c;

    /** Takes the bytes up to limit and reads from the start. */
    public void z(int limit, byte[] data) {
        a = data;
        c = limit;
        b = 0;
    }

    public void E(int position) {
        b = position;
    }

    /** Bytes left to read. */
    public int B() {
        return c - b;
    }

    public String k(int length, Charset charset) {
        String text = new String(a, b, length, charset);
        b += length;
        return text;
    }

    /** The next line without its line end, or null at the limit. */
    public String n(Charset charset) {
        if (b >= c) {
            return null;
        }
        int end = b;
        while (end < c && a[end] != '\n' && a[end] != '\r') {
            end++;
        }
        String line = new String(a, b, end - b, charset);
        b = end;
        if (b < c && a[b] == '\r') {
            b++;
        }
        if (b < c && a[b] == '\n') {
            b++;
        }
        return line;
    }
}
