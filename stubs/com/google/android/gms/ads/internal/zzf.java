/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.ads.nh0;

public class zzf {

    public static Object b(nh0 a0, String a1, long a2) {
        return null;
    }
}
