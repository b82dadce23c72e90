/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class fb_2 {

    /** The flag's id (0 when it is named). */
    public long a;

    /** The flag's name, or null for a flag known by id. */
    public String b;

    /** The value kind: 0 or 1 false or true, 2 long, 3 double (raw bits), 4 string, 5 bytes. */
    public int kind;

    public long longValue;

    public Object objectValue;

    public fb_2(long a0, String a1, int a2, long a3, Object a4) {
        a = a0;
        b = a1;
        kind = a2;
        longValue = a3;
        objectValue = a4;
    }

    /** The flag's value in its own type. */
    public Object a() {
        switch (kind) {
            case 0:
                return Boolean.FALSE;
            case 1:
                return Boolean.TRUE;
            case 2:
                return longValue;
            case 3:
                return Double.longBitsToDouble(longValue);
            default:
                return objectValue;
        }
    }
}
