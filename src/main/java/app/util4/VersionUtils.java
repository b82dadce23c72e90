/*
 * Compares the running platform's API level against named release codes, and every helper
 * delegates to the inclusive isSdkAtLeast. For example, on API 30 isROrLater is true because R is
 * 30, while isSOrLater is false because S is 31.
 */
package app.util4;

import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

public abstract class VersionUtils {

    public static boolean isOreoOrLater() {
        return isSdkAtLeast(VERSION_CODES.O);
    }

    /**
     * Accepts any API level, so a check for a release without a named helper can call this
     * directly.
     */
    public static boolean isSdkAtLeast(int version) {
        return VERSION.SDK_INT >= version;
    }

    public static boolean isLollipopOrLater() {
        return isSdkAtLeast(VERSION_CODES.LOLLIPOP);
    }

    public static boolean isMarshmallowOrLater() {
        return isSdkAtLeast(VERSION_CODES.M);
    }

    public static boolean isNougatOrLater() {
        return isSdkAtLeast(VERSION_CODES.N);
    }

    public static boolean isPieOrLater() {
        return isSdkAtLeast(VERSION_CODES.P);
    }

    public static boolean isQOrLater() {
        return isSdkAtLeast(VERSION_CODES.Q);
    }

    public static boolean isROrLater() {
        return isSdkAtLeast(VERSION_CODES.R);
    }

    public static boolean isSOrLater() {
        return isSdkAtLeast(VERSION_CODES.S);
    }

    public static boolean isTiramisuOrLater() {
        return isSdkAtLeast(VERSION_CODES.TIRAMISU);
    }
}
