/*
 * Adjusts three base checks. Lock screen is denied with overlay flag 2 whenever overlays are not
 * allowed, and notifications count as granted below Android O. Below Android R the shortcut state
 * comes from a secure-settings content row that lists packages with a grant digit. A nonzero
 * status from that lookup becomes a denied state under code 16; status 0 defers to the base state.
 */
package permission;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.util4.IoUtils;
import util.Logger;
import app.util4.VersionUtils;

public class OppoPermissionAdapter extends PermissionAdapter {

    @Override
    protected PermissionState getLockScreenPermission(Context context) {
        if (!Settings.canDrawOverlays(context)) {
            // Request code stays 4 while flags are 2, so openPermissionSettings routes this state
            // to the overlay page.
            return PermissionState.ofFlags(1, describePermissions(context, 2),
                    4, 2);
        }
        return super.getLockScreenPermission(context);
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
        // From Android R on no lookup is made, so result stays 0 and the base state is returned.
        int result = 0;
        if (!VersionUtils.isSdkAtLeast(Build.VERSION_CODES.R)) {
            int defaultResult = 0;
            if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
                // Status kept when no row mentions this package or the query fails: 2 from Android
                // M, otherwise 0, which defers to the base state.
                defaultResult = 2;
            }
            result = defaultResult;
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://settings/secure/launcher_shortcut_permission_settings");
                String packageName = context.getApplicationContext().getPackageName();
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                // Scans rows until one names this package; e.g. value "com.x, 0" for package com.x
                // sets result 1, and "com.x, 1" sets 0.
                while (cursor.moveToNext()) {
                    String permissionSetting = cursor.getString(cursor.getColumnIndex("value"));
                    if (TextUtils.isEmpty(permissionSetting)) {
                        continue;
                    }
                    // "<package>, 1" means granted, "<package>, 0" means denied
                    if (permissionSetting.contains(packageName + ", 1")) {
                        result = 0;
                        break;
                    }
                    if (permissionSetting.contains(packageName + ", 0")) {
                        result = 1;
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.error("OppoAdapter", e);
                // Any failure, including a null cursor, restores the default rather than a partial
                // result.
                result = defaultResult;
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        if (result != 0) {
            return PermissionState.of(result, describePermissions(context, 16),
                    16);
        } else {
            return super.getInstallShortcutPermission(context);
        }
    }

}
