/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class zv1 {

    public java.util.Map a = new java.util.HashMap();

    public zv1(Object a0) {
    }

    public static Object b;
}
