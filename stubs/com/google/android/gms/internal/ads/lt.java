/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import wrap.ObjectWrapper;

public class lt {

    public boolean zzx() {
        return false;
    }

    public Object H(ObjectWrapper a0, sm0 a1, Object a2) {
        return null;
    }
}
