/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code (a stream cipher): d gives the key block for a counter and nonce, b the nonce length and a
 * the first counter. No ad loads here, so no key block is ever made.
 */
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class vf1 {

    public ByteBuffer d(int a0, byte[] a1) throws GeneralSecurityException {
        throw new GeneralSecurityException("no cipher");
    }

    public int b() {
        return 12;
    }

    public int a;
}
