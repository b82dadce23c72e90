/*
 * Stand-in for an internal class of the protocol-buffer runtime inside the Play Billing library
 * that R8 merged into the program's code; it holds only the members the program calls.
 */
package com.google.android.gms.internal.play_billing;

import com.google.android.gms.internal.ads.zp1;

public interface j2_2 {
    /** A new message of the schema's type. */
    o1_2 zze();

    /** Makes a parsed message immutable. */
    void b(Object message);

    /** Reads the fields in data[offset, limit) into message. */
    void c(Object message, byte[] data, int offset, int limit, zp1 info);
}
