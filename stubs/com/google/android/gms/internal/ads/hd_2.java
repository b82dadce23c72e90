/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

/** A source of three values that is closed (C) once they were read. */
public class hd_2 {
    public Object z() {
        return null;
    }

    public boolean A() {
        return false;
    }

    public Object B() {
        return null;
    }

    public void C() {
    }
}
