/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class nc_2 {

    public java.util.Collection t() {
        return null;
    }

    public static nc_2 u(byte[] a0, Object a1) {
        return null;
    }
}
