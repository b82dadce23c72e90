/*
 * Builds lock-screen and shortcut states from app ops checked through AppOpsUtil, and opens a
 * permission editor in place of the app details page. The editor's target activity depends on the
 * major version read from a system property by getMiuiVersion.
 */
package permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import util.MusicUtil;

public class MiuiPermissionAdapter extends PermissionAdapter {

    // Major version from a property value such as "V12"
    private int getMiuiVersion() {
        String versionProp = PermissionIntentUtil.getSystemProperty("ro.miui.ui.version.name");
        if (versionProp != null && versionProp.length() > 1) {
            // Drops the first character, so "V12" gives 12; -1 is passed as parseInt's fallback,
            // and a value of length 1 or less, or null, also gives -1.
            return MusicUtil.parseInt(versionProp.substring(1), -1);
        }
        return -1;
    }

    @Override
    protected PermissionState getLockScreenPermission(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Collects missing parts as flags: 4 lock screen, 8 background start, and 2 overlay from
        // Android Q on; e.g. only background start denied gives flags 8 under request code 4.
        int permission = 0;
        if (!AppOpsUtil.isShowWhenLockedAllowed(context)) {
            permission = 4;
        }
        if (!AppOpsUtil.isBackgroundStartAllowed(context)) {
            permission |= 8;
        }
        if (sdkVersion >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(context)) {
            permission |= 2;
        }
        if (permission == 0) {
            return PermissionState.ofDefault(4);
        } else {
            return PermissionState.ofFlags(1, describePermissions(context, permission),
                    4, permission);
        }
    }

    @Override
    protected PermissionState getInstallShortcutPermission(Context context) {
        boolean pass = AppOpsUtil.isInstallShortcutAllowed(context);
        int flag = pass ? 0 : 1;
        // When allowed, the base state is returned; otherwise status 1 under code 16.
        if (pass) {
            return super.getInstallShortcutPermission(context);
        } else {
            return PermissionState.of(flag, describePermissions(context, 16), 16);
        }
    }

    @Override
    public boolean openAppDetailsSettings(Context context) {
        // Base fallbacks in openPermissionSettings that reach app details open this editor
        // instead.
        return openMiuiPermissionEditor(context);
    }

    public boolean openMiuiPermissionEditor(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        int miuiVersion = getMiuiVersion();
        // Versions 6 to 9 get an explicit component; any other value, including -1, sends the
        // implicit action alone.
        if (miuiVersion == 6 || miuiVersion == 7) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        } else if (miuiVersion == 8 || miuiVersion == 9) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        }
        return PermissionIntentUtil.startActivitySafely(context, intent);
    }

}
