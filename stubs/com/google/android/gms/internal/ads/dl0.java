/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class dl0 {

    public Object a;

    public static final android.util.SparseArray<wj_2> y = new android.util.SparseArray<>();

    public Object x;

    public Object b;
}
