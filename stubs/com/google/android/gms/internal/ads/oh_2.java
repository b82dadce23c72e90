/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public class oh_2 {

    public static Object e(Parcel a0, dm_2 a1) {
        return null;
    }
}
