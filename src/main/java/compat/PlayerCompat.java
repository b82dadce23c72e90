/*
 * Calls that exist only from a given Android version on, kept apart so that older devices never
 * load them: precise seeking (Android 8), pinning a shortcut or a widget to the launcher
 * (Android 8) and registering a receiver that other apps may not reach (Android 13).
 */
package compat;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.media.MediaPlayer;
import android.os.Build;

public final class PlayerCompat {
    private PlayerCompat() {
    }

    // Seeks to the exact position where the platform allows it, else to the nearest sync frame.
    public static void seekTo(MediaPlayer player, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        } else {
            player.seekTo(position);
        }
    }

    public static boolean requestPinShortcut(ShortcutManager manager, ShortcutInfo info) {
        return manager.requestPinShortcut(info, null);
    }

    public static boolean requestPinAppWidget(AppWidgetManager manager, ComponentName provider, PendingIntent callback) {
        return manager.requestPinAppWidget(provider, null, callback);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
