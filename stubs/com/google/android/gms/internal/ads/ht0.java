/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class ht0 {
    public String w;
    public String n0;
    public int b;

    /** The name of the ad format. */
    public static String a(int format) {
        return String.valueOf(format);
    }
}
