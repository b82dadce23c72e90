/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public class f30 {

    public static v20 a(Context a0, Object a1, String a2, boolean a3, boolean a4, Object a5, Object a6, VersionInfoParcel a7, Object a8, Object a9, mj a10, Object a11, Object a12, Object a13, Object a14, Object a15) {
        return null;
    }
}
