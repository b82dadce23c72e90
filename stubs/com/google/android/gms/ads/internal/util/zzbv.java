/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.ads.internal.util;

import com.google.android.gms.internal.ads.is;

public class zzbv {

    public Object zzb(is a0) {
        return null;
    }
}
