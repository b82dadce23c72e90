/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class dd_2 {

    private static final dd_2 DEFAULT = new dd_2();

    /** The default (empty) flag configuration. */
    public static dd_2 A() {
        return DEFAULT;
    }

    /** The snapshot token. */
    public String t() {
        return "";
    }

    public Object u() {
        return null;
    }

    /** How many flags x holds. */
    public int y() {
        return 0;
    }

    /** The flags (fd_2). */
    public java.util.List x() {
        return java.util.Collections.emptyList();
    }

    /** The server token. */
    public String v() {
        return "";
    }

    /** The configuration version. */
    public long w() {
        return 0L;
    }
}
