/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class dn_2 {

    public static final dn_2 d = new dn_2();

    /** The flag's value: off while no ad loads. */
    public Object s() {
        return Boolean.FALSE;
    }
}
