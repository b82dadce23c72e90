/*
 * Posts and removes the single playback notification. create picks a subclass from the API level
 * and two preferences, and the subclass builds the Notification from NotificationData. show and
 * cancel use one fixed id, so each show replaces the previous notification and cancel removes it.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.color.MusicPreferences;
import app.file.PaletteBitmap;
import app.util4.DeviceUtils;
import app.util4.VersionUtils;

public abstract class NotificationPresenter {

    protected Context context;
    protected NotificationManager manager;

    protected final boolean compact;


    public static NotificationPresenter create(Context context, boolean useLightTheme) {
        // MediaStyleNotification needs API 24 or later with old_notification off. Otherwise
        // color_notification, true by default, picks ColorNotificationBuilder, and
        // RemoteViewNotification is the last choice.
        if (VersionUtils.isSdkAtLeast(24) && !(MusicPreferences.getInstance().getBoolean("old_notification", false))) {
            return new MediaStyleNotification(context, useLightTheme);
        } else if (MusicPreferences.getInstance().getBoolean("color_notification", true)) {
            return new ColorNotificationBuilder(context, useLightTheme);
        }
        return new RemoteViewNotification(context, useLightTheme);
    }

    /**
     * The second argument is stored as compact, which createColors reads to choose the palette.
     */
    protected NotificationPresenter(Context context, boolean compact) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.compact = compact;
    }


    public abstract Notification buildNotification(NotificationData notificationData);

    public void cancel() {
        manager.cancel(123321469);
    }

    public void show(NotificationData notificationData) {
        manager.notify(123321469, buildNotification(notificationData));
    }

    protected NotificationColors createColors(PaletteBitmap paletteBitmap) {
        NotificationColors notificationColors = new NotificationColors();
        if (compact) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && DeviceUtils.isSamsung()) {
                // dark background on Android 9 for these devices
                notificationColors.backgroundColor = 0xFF262626;
            } else {
                // A zero ARGB value is fully transparent.
                notificationColors.backgroundColor = 0;
            }
            notificationColors.isLightTheme = false;
        } else {
            // The non-compact case uses an opaque light gray with a light theme.
            notificationColors.backgroundColor = 0xFFF5F5F5;
            notificationColors.isLightTheme = true;
        }
        return notificationColors;
    }
}
