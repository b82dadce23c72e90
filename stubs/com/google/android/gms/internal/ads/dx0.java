/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import com.google.android.gms.internal.measurement.cc_2;

public class dx0 {

    /** Whether the activity shares the screen with another window (API 24 and up). */
    public static boolean y(Activity a0) {
        return android.os.Build.VERSION.SDK_INT >= 24 && a0.isInMultiWindowMode();
    }

    public static Object x(Object a0, String a1, cc_2 a2) {
        return null;
    }
}
