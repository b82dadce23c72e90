/*
 * Stand-in for com.google.android.gms.common.wrappers.InstantApps of Google Play services (R8 name
 * p7.b_2): l() tells whether this app runs as an instant app.
 */
package p7;

import android.content.Context;
import android.os.Build;

public final class b_2 {
    private b_2() {
    }

    public static boolean l(Context context) {
        return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
    }
}
