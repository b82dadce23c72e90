/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class cb_2 {

    private static final cb_2 DEFAULT = new cb_2();

    /** The default (empty) configuration. */
    public static cb_2 A() {
        return DEFAULT;
    }

    /** The snapshot token. */
    public String t() {
        return "";
    }

    public Object u() {
        return null;
    }

    /** How many overrides y holds. */
    public int x() {
        return 0;
    }

    /** The overrides by flag name. */
    public java.util.Map y() {
        return java.util.Collections.emptyMap();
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
