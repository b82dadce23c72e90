/*
 * Stand-in for com.google.android.gms.common.util.PlatformVersion of Google Play services (R8 name
 * n7.c_2): f() tells whether the platform is Android 8.0 (API 26) or later.
 */
package n7;

import android.os.Build;

public final class c_2 {
    private c_2() {
    }

    public static boolean f() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
