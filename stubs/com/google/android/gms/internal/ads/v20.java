/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class v20 {

    public Object r() {
        return null;
    }

    public Object zzP() {
        return null;
    }

    public Object p(String a0, Object a1) {
        return null;
    }
}
