/*
 * Checks, and opens settings for, five permissions identified by single-bit flags, with per-ROM
 * behavior supplied by subclasses. createForCurrentRom picks a subclass from device checks.
 * getPermission dispatches a flag to a protected getter that subclasses may override, and each
 * getter returns a PermissionState whose status 0 means granted. openPermissionSettings uses that
 * state's flags to choose the overlay page, the notification page or app details, falling back to
 * app details when a specific page cannot start. Adapters hold no fields, so each call creates a
 * fresh instance with nothing to share.
 */
package permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import audio.mp3.music.player.R;

import util.Logger;

public abstract class PermissionAdapter {

    /**
     * Checks run in a fixed order and the first match wins; with no match the default adapter is
     * returned.
     */
    public static PermissionAdapter createForCurrentRom() {
        if (app.util4.DeviceUtils.isXiaomi()) {
            return new MiuiPermissionAdapter();
        }
        if (app.util4.DeviceUtils.isHuawei()) {
            return new HuaweiPermissionAdapter();
        }
        if (app.util4.DeviceUtils.isOppo()) {
            return new OppoPermissionAdapter();
        }
        if (app.util4.DeviceUtils.isQiku()) {
            return new AltRomPermissionAdapter();
        }
        if (app.util4.DeviceUtils.isFlyme()) {
            return new OtherRomPermissionAdapter();
        }
        if (app.util4.DeviceUtils.isVivo()) {
            return new VivoPermissionAdapter();
        }
        if (app.util4.DeviceUtils.isSamsung()) {
            return new LegacyRomPermissionAdapter();
        }
        return new DefaultPermissionAdapter();
    }

    // Flags: 2 overlay, 4 lock screen, 8 background activity, 16 shortcut, 32 notification
    public static String describePermissions(Context context, int permissions) {
        // Appends one localized text per set flag in ascending flag order, separated by spaces;
        // e.g. 2|8 = 10 gives the overlay text, a space, then the background-activity text. 0 or
        // only unknown bits give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (app.util4.BitUtil.hasFlag(permissions, 2)) {
            stringBuilder.append(context.getString(R.string.permission_des_float_window));
        }
        if (app.util4.BitUtil.hasFlag(permissions, 4)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(context.getString(R.string.permission_des_lock_screen));
        }
        if (app.util4.BitUtil.hasFlag(permissions, 8)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(context.getString(R.string.permission_des_background_activity));
        }
        if (app.util4.BitUtil.hasFlag(permissions, 16)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(context.getString(R.string.permission_des_shortcut));
        }
        if (app.util4.BitUtil.hasFlag(permissions, 32)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(context.getString(R.string.permission_des_notification));
        }
        return stringBuilder.toString();
    }

    /**
     * The base reports granted without any check.
     */
    protected PermissionState getBackgroundActivityPermission(Context context) {
        return PermissionState.ofDefault(8);
    }

    /**
     * Final so the overlay check is the same on every ROM; other getters add flag 2 to their own
     * states instead.
     */
    protected final PermissionState getOverlayPermission(Context context) {
        if (Settings.canDrawOverlays(context)) {
            return PermissionState.ofDefault(2);
        } else {
            return PermissionState.of(1, describePermissions(context, 2), 2);
        }
    }

    protected PermissionState getLockScreenPermission(Context context) {
        // Below Android Q the lock-screen state is always granted; from Q it needs the overlay
        // permission and reports flags 2 under request code 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Settings.canDrawOverlays(context)) {
                return PermissionState.ofDefault(4);
            } else {
                return PermissionState.ofFlags(1, describePermissions(context, 2),
                        4, 2);
            }
        }
        return PermissionState.ofDefault(4);
    }

    protected PermissionState getNotificationPermission(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return PermissionState.of(1, describePermissions(context, 32), 32);
        }
        return PermissionState.ofDefault(32);
    }

    /**
     * Only 2, 4, 8, 16 and 32 are dispatched; any other code, such as 0 or a combination like 6,
     * yields a granted state with that code.
     */
    public final PermissionState getPermission(Context context, int permission) {
        if (permission == 2) {
            return getOverlayPermission(context);
        } else if (permission == 4) {
            return getLockScreenPermission(context);
        } else if (permission == 8) {
            return getBackgroundActivityPermission(context);
        } else if (permission == 16) {
            return getInstallShortcutPermission(context);
        } else if (permission == 32) {
            return getNotificationPermission(context);
        }
        return PermissionState.ofDefault(permission);
    }

    protected PermissionState getInstallShortcutPermission(Context context) {
        return PermissionState.ofDefault(16);
    }

    protected boolean openAppDetailsSettings(Context context) {
        return PermissionIntentUtil.openAppDetails(context);
    }

    public boolean openPermissionSettings(Context context, PermissionState permissionState) {
        // Overlay is chosen when flag 2 is set at all, e.g. flags 10; notification only when flags
        // equal exactly 32; everything else goes to openAppDetailsSettings, which subclasses may
        // redirect.
        if (app.util4.BitUtil.hasFlag(permissionState.getFlags(), 2)) {
            return tryOpenOverlaySettings(context);
        } else if (permissionState.getFlags() == 32) {
            return tryOpenNotificationSettings(context);
        } else {
            return openAppDetailsSettings(context);
        }
    }

    private boolean tryOpenOverlaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (PermissionIntentUtil.startActivitySafely(context, intent)) {
            return true;
        }
        // An overlay page that cannot start falls back to app details.
        return openAppDetailsSettings(context);
    }

    private boolean tryOpenNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // From Android O the platform extras name the package; the "app_package" and "app_uid"
            // extras are added on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            }
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            // True if either the notification page or the app details page started.
            return PermissionIntentUtil.startActivitySafely(context, intent) || openAppDetailsSettings(context);
        } catch (Exception e) {
            Logger.error("BasePermissionAdapter", e);
            return openAppDetailsSettings(context);
        }
    }

}
