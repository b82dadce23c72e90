/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class lg1 {

    public static Object a;

    public static Object b;

    public static Object c;

    public static Object a(Object a0, Object a1) {
        return null;
    }

    public static Object c(Object a0) {
        return null;
    }

    public static Object d(Object a0, Object a1) {
        return null;
    }

    public static Object f(kg1 a0, kg1 a1, Object a2, Object a3) {
        return null;
    }

    public static Object e(kg1 a0, Object a1, Object a2) {
        return null;
    }

    public static Object b(Object a0, Object a1) {
        return null;
    }
}
