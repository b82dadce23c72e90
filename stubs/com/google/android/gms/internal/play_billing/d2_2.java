/*
 * Stand-in for an internal class of the protocol-buffer runtime inside the Play Billing library
 * that R8 merged into the program's code; it holds only the members the program calls.
 */
package com.google.android.gms.internal.play_billing;

import com.google.android.gms.internal.ads.zp1;

public class d2_2 implements j2_2 {
    @Override
    public o1_2 zze() {
        return new o1_2();
    }

    @Override
    public void b(Object message) {
    }

    @Override
    public void c(Object message, byte[] data, int offset, int limit, zp1 info) {
        s(message, data, offset, limit, 0, info);
    }

    /** Reads a group into message up to its end tag; this stand-in reads no fields. */
    public int s(Object message, byte[] data, int offset, int limit, int endTag, zp1 info) {
        return limit;
    }
}
