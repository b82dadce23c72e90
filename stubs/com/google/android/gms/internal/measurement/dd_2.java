/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class dd_2 {

    public static Object A() {
        return null;
    }

    public Object t() {
        return null;
    }

    public Object u() {
        return null;
    }

    public Object y() {
        return null;
    }

    public Object x() {
        return null;
    }

    public Object v() {
        return null;
    }

    public Object w() {
        return null;
    }
}
