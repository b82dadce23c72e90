/*
 * Stand-in for an internal class of the protocol-buffer runtime inside the Play Billing library
 * that R8 merged into the program's code; it holds only the members the program calls.
 */
package com.google.android.gms.internal.play_billing;

public class f1_2 {
    public static final f1_2 c = new f1_2(new byte[0]);
    private final byte[] bytes;

    private f1_2(byte[] bytes) {
        this.bytes = bytes;
    }

    /** A copy of length bytes of data from offset. */
    public static f1_2 h(int offset, int length, byte[] data) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new f1_2(copy);
    }

    /** The number of bytes. */
    public int e() {
        return bytes.length;
    }

    /** The byte at index. */
    public byte c(int index) {
        return bytes[index];
    }
}
