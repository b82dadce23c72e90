/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

public class fb_2 {

    public Object b;

    public Object a;

    public fb_2(long a0, String a1, int a2, long a3, Object a4) {
    }

    public Object a() {
        return null;
    }
}
