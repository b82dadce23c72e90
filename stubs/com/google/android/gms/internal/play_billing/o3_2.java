/*
 * Stand-in for an internal class of the Play Billing library's event logging that R8 merged into
 * the program's code; it holds only the members the program calls. Nothing is logged or sent.
 */
package com.google.android.gms.internal.play_billing;

public class o3_2 {

    /** The record in its wire form; the stand-in holds no bytes. */
    public byte[] toByteArray() {
        return new byte[0];
    }
    /** A builder of an empty log record. */
    public static n3_2 t() {
        n3_2 builder = new n3_2();
        builder.b = new o3_2();
        return builder;
    }

    public static void s(o3_2 record, s3_2 event) {
    }

    public static void o(o3_2 record, y2_2 event) {
    }

    public static void r(o3_2 record, r3_2 event) {
    }

    public static void n(o3_2 record, w2_2 event) {
    }

    public static void p(o3_2 record, c3_2 event) {
    }
}
