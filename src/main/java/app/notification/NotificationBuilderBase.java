/*
 * Holds the Context, the system NotificationManager and the darkMode flag shared by every
 * notification builder. getColorScheme returns the default theme. When darkMode is set, it is a
 * dark scheme whose background depends on device and API level; otherwise lightTheme is true with
 * background 0xfff5f5f5. Subclasses start from this result through super and overwrite its fields.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.core2.ViewUtils;

import artwork.ArtResult;

public abstract class NotificationBuilderBase {
    public final Context context;
    public final NotificationManager notificationManager;
    public final boolean darkMode;

    public NotificationBuilderBase(Context context, boolean nightMode) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.darkMode = nightMode;
    }

    public NotificationTheme getColorScheme(ArtResult icon) {
        // A new theme object is created on every call, so callers such as
        // PaletteNotificationBuilder can change its fields without affecting other builds.
        final NotificationTheme theme = new NotificationTheme();
        if (darkMode) {
            // Samsung devices on API 28 get an opaque dark background instead of a transparent one
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && ViewUtils.isManufacturer("samsung")) {
                theme.backgroundColor = 0xFF262626;
            } else {
                theme.backgroundColor = 0x00000000;
            }
            theme.lightTheme = false;
        } else {
            theme.backgroundColor = 0xfff5f5f5;
            theme.lightTheme = true;
        }
        return theme;
    }
}
