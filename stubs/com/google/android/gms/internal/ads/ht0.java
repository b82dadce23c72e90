/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class ht0 {

    public Object w;

    public Object n0;

    public Object b;

    public static Object a(Object a0) {
        return null;
    }
}
