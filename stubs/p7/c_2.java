/*
 * Stand-in for com.google.android.gms.common.wrappers.Wrappers of Google Play services (R8 name
 * p7.c_2): a() hands out a package-manager wrapper for a context.
 */
package p7;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class c_2 {

    public static Wrapper a(Context context) {
        PackageManager manager = context.getPackageManager();
        return manager == null ? null : new Wrapper(manager);
    }

    /** The package-manager wrapper: l() is getPackageInfo. */
    public static final class Wrapper {
        private final PackageManager manager;

        Wrapper(PackageManager manager) {
            this.manager = manager;
        }

        public PackageInfo l(int flags, String packageName) throws PackageManager.NameNotFoundException {
            return manager.getPackageInfo(packageName, flags);
        }
    }
}
