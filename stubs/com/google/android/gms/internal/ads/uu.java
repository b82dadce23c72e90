/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public class uu {

    public static Bundle d(Bundle a0, String a1) {
        Bundle inner = a0 == null ? null : a0.getBundle(a1);
        return inner == null ? new Bundle() : inner;
    }

    public static Object J(boolean a0) {
        return null;
    }

    public static Object i(zt0 a0, m7_2 a1) {
        return null;
    }
}
