/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class xa_2 {

    /** The value's type code: 1 long, 2 boolean, 3 double, 4 string, 5 bytes (0 unset). */
    public int H() {
        return 0;
    }

    /** The flag's name. */
    public String t() {
        return "";
    }

    public long u() {
        return 0L;
    }

    public boolean v() {
        return false;
    }

    public double w() {
        return 0.0d;
    }

    public String x() {
        return "";
    }

    public r0_2 y() {
        return new r0_2();
    }
}
