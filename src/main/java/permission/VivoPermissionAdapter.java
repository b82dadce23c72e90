/*
 * Reads permission-manager and launcher content providers to build lock-screen and shortcut
 * states. It opens a dedicated permission page for lock-screen states that carry flag 4 or 8. The
 * provider checks query by this package's name or app label, close their cursors in finally and
 * fall back to fixed values on failure. Notifications count as granted below Android O.
 * openPermissionSettings tries the dedicated page first and falls back to the base routing.
 */
package permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.util4.IoUtils;
import app.util4.BitUtil;
import util.Logger;
import app.util4.VersionUtils;

public class VivoPermissionAdapter extends PermissionAdapter {
    /**
     * Label used to match a launcher favorites row by title; a failed package lookup returns an
     * empty string.
     */
    private String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A null cursor or an exception gives false, no matching row gives true, and otherwise a
     * nonzero currentstate gives true.
     */
    private boolean isVivoPermissionEnabled(Context context, String uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(uri), new String[]{"currentstate"}, "pkgname = ?", new String[]{context.getPackageName()}, null, null);
            if (cursor == null) {
                return false;
            } else if (!cursor.moveToFirst()) {
                return true;
            } else {
                return cursor.getInt(0) != 0;
            }
        } catch (Exception e) {
            Logger.error("VivoAdapter", e);
            return false;
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    @Override
    protected PermissionState getLockScreenPermission(Context context) {
        // From Android P a denied overlay adds 2, and each true provider result adds its flag;
        // e.g. overlay denied plus a nonzero background row gives flags 10 under request code 4.
        int permission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(context)) {
                permission = 2;
            }
        }
        // A missing row also sets the flag, since the helper returns true then.
        if (isVivoPermissionEnabled(context, "content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")) {
            permission |= 4;
        }
        if (isVivoPermissionEnabled(context, "content://com.vivo.permissionmanager.provider.permission/start_bg_activity")) {
            permission |= 8;
        }
        if (permission == 0) {
            return PermissionState.ofDefault(4);
        } else {
            return PermissionState.ofFlags(1, describePermissions(context, permission),
                    4, permission);
        }
    }

    @Override
    protected PermissionState getNotificationPermission(Context context) {
        if (!VersionUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return PermissionState.ofDefault(32);
        }
        return super.getNotificationPermission(context);
    }

    @Override
    protected PermissionState getInstallShortcutPermission(Context context) {
        // Starts at status 2, which is kept when no row matches the label, the column is missing
        // or the query fails.
        int result = 2;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.bbk.launcher2.settings/favorites");
            cursor = context.getContentResolver().query(uri, null, "title = ?", new String[]{getAppLabel(context)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int permission = cursor.getInt(cursor.getColumnIndexOrThrow("shortcutPermission"));
                // Values 1 and 0x11 map to status 1 and 16 to granted; any other value keeps 2.
                if (permission == 1 || permission == 0x11) {
                    result = 1;
                } else if (permission == 16) {
                    result = 0;
                }
            }
        } catch (Exception e) {
            Logger.error("VivoAdapter", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        if (result != 0) {
            return PermissionState.of(result, describePermissions(context, 16), 16);
        } else {
            return super.getInstallShortcutPermission(context);
        }
    }

    @Override
    public boolean openPermissionSettings(Context context, PermissionState permissionState) {
        // Only lock-screen states (request code 4) with flag 4 or 8 try the dedicated page; e.g.
        // flags 2 alone goes straight to base routing and its overlay page.
        if (permissionState.getRequestCode() != 4
                || (!BitUtil.hasFlag(permissionState.getFlags(), 4) && !BitUtil.hasFlag(permissionState.getFlags(), 8))) {
            return super.openPermissionSettings(context, permissionState);
        }
        // If the dedicated page cannot start, base routing opens overlay settings when flag 2 is
        // also set, else app details.
        return openVivoPermissionPage(context) || super.openPermissionSettings(context, permissionState);
    }

    public boolean openVivoPermissionPage(Context context) {
        Intent intent;
        String model = Build.MODEL;
        // Two listed model patterns use a tabbed page with tabId "1"; every other model uses the
        // detail activity together with its action.
        if ((model.contains("Y85") && !model.contains("Y85A")) || model.contains("vivo Y53L")) {
            intent = new Intent();
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            intent.putExtra("packagename", context.getPackageName());
            intent.putExtra("tabId", "1");
        } else {
            intent = new Intent();
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
            intent.setAction("secure.intent.action.softPermissionDetail");
            intent.putExtra("packagename", context.getPackageName());
        }
        return PermissionIntentUtil.startActivitySafely(context, intent);
    }

}
