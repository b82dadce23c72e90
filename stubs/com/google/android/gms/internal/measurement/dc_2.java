/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class dc_2 {

    public dc_2(String a0, byte[] a1) {
    }

    public String a;

    public Object a(byte[] a0) {
        return null;
    }
}
