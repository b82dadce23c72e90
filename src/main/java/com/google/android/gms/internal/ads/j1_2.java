/*
 * Calls of API levels that callers check before they make them: the R extension level of the
 * system (w) and whether a shortcut is cached (q, API 30).
 */
package com.google.android.gms.internal.ads;

import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.ext.SdkExtensions;

public final class j1_2 {
    private j1_2() {
    }

    /** The extension level of Android R on this device; callers check API 30 first. */
    public static int w() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    /** Whether the shortcut is cached; callers check API 30 first. */
    public static boolean q(ShortcutInfo shortcutInfo) {
        return shortcutInfo.isCached();
    }
}
