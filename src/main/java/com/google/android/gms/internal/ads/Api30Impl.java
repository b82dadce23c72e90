/*
 * Calls of API levels that callers check before they make them: the R extension level of the
 * system (getRExtensionVersion) and whether a shortcut is cached (isCached, API 30).
 */
package com.google.android.gms.internal.ads;

import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.ext.SdkExtensions;

public final class Api30Impl {
    private Api30Impl() {
    }

    /** The extension level of Android R on this device; callers check API 30 first. */
    public static int getRExtensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    /** Whether the shortcut is cached; callers check API 30 first. */
    public static boolean isCached(ShortcutInfo shortcutInfo) {
        return shortcutInfo.isCached();
    }
}
