/*
 * Opens the screen where the user can let this app draw over other apps, choosing the screen by
 * platform version and by vendor ROM. From API 23 the standard overlay-permission action is used.
 * Below that, the manufacturer string or system properties read by running getprop pick a vendor
 * settings activity; the checks run in a fixed order and the first match wins. Every launch goes
 * through startSettingsActivity, which reports false instead of throwing when nothing can be
 * started. The permission itself is read separately through canDrawOverlays.
 */
package app.video.files;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.prisario.base.activity.BActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.VideoSettingsActivity;

import app.util4.IoUtils2;
import app.util4.VersionUtils;

import app.config.DialogLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 权限申请工具类
 *
 */
public abstract class OverlayPermissionUtils {
    /**
     * Holds the last result of canDrawOverlays, overwritten on each call.
     */
    private static boolean overlayGranted = false;
    /**
     * In-memory flag read and written only through its getter and setter. It is not persisted, so
     * it is false again after a process restart.
     */
    private static boolean floatWindowEnabled;


    /**
     * Parses the property text after the first underscore as a double; for example, "X_4.1" gives
     * 4.1. Text with no underscore is parsed whole, since indexOf returns -1. A null property or
     * unparsable text is caught and gives 4.0.
     */
    private static double getEmuiVersion() {
        try {
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
            return Double.parseDouble(version);
        } catch (Exception e) {
            e.printStackTrace();
            return 4.0;
        }
    }

    /**
     * Drops the first character and parses the rest as an int; for example, "V8" gives 8. An
     * absent property, an empty value (substring throws) or a non-numeric rest gives -1.
     */
    private static int getMiuiVersion() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        if (version != null) {
            try {
                return Integer.parseInt(version.substring(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Runs getprop and returns its first output line, or null on an I/O error. The reader is
     * closed and the process destroyed in finally, so no child process is left behind. Callers
     * treat null and empty results as an absent property.
     */
    private static String getSystemProperty(String propName) {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + propName);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            return bufferedReader.readLine();
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } finally {
            IoUtils2.closeQuietly(bufferedReader);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Targets the platform settings app's overlay activity by explicit class name. If that
     * activity does not exist, startSettingsActivity returns false.
     */
    private static boolean openOverlaySettings(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        return startSettingsActivity(context, intent);
    }

    private static boolean openHuaweiPermissionSettings(Context context) {
        boolean result = false;
        ComponentName comp;
        try {
            comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            // A version of exactly 3.1 or 4.0 switches to the second component. 4.0 is also what
            // getEmuiVersion returns on a parse failure. Each call runs getprop again.
            if (getEmuiVersion() == 3.1 || getEmuiVersion() == 4.0) {
                comp = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            }
            Intent intent = new Intent();
            intent.setComponent(comp);
            result = startSettingsActivity(context, intent);

        } catch (SecurityException e1) {
            Intent intent = new Intent();
            comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            result = startSettingsActivity(context, intent);

        } catch (ActivityNotFoundException e) {
            Intent it = new Intent();
            comp = new ComponentName("com.Android.settings",
                    "com.android.settings.permission.TabItem");
            it.setComponent(comp);
            result = startSettingsActivity(context, it);
        }
        return result;
    }

    /**
     * Opens the vendor security app's per-app screen, naming this package in the packageName
     * extra.
     */
    private static boolean openMeizuSettings(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        return startSettingsActivity(context, intent);
    }

    /**
     * Maps the parsed major version to a screen. 5 opens the standard app-details page, 6 and 7
     * open the per-app permission editor, and 8 opens the permissions list. Any other value,
     * including -1, starts nothing and returns false.
     */
    private static boolean openMiuiSettingsByVersion(Context context) {
        int version = getMiuiVersion();
        if (version == 5) {
            return openAppDetailsSettings(context);
        } else if (version == 6) {
            return openMiuiPermissionEditor(context);
        } else {
            if (version == 7) {
                return openMiuiPermissionEditorLegacy(context);
            }
            return version == 8 ? openMiuiPermissionsList(context) : false;
        }
    }

    /**
     * The package URI built with Uri.fromParts makes the details page open for this app.
     */
    private static boolean openAppDetailsSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return startSettingsActivity(context, intent);
    }

    private static boolean openMiuiPermissionEditor(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return startSettingsActivity(context, intent);
    }

    private static boolean openMiuiPermissionEditorLegacy(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return startSettingsActivity(context, intent);
    }

    /**
     * Uses the same action and extra as the editor methods but a different activity class.
     */
    private static boolean openMiuiPermissionsList(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return startSettingsActivity(context, intent);
    }

    private static boolean openColorOsFloatWindowSettings(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
        return startSettingsActivity(context, intent);
    }

    /**
     * Returns whether a settings screen was started, not whether permission was granted. On API 23
     * and above the vendor checks are skipped entirely. On an unrecognized older device, nothing
     * is started and the result is false.
     */
    public static boolean openOverlayPermissionSettings(Context context) {
        boolean result = false;
        if (VersionUtils.isSdkAtLeast(23)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            // The package: data opens the overlay screen on this app's own entry instead of the
            // full app list.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            result = startSettingsActivity(context, intent);
        } else if (isHuaweiRom()) {
            result = openHuaweiPermissionSettings(context);
        } else if (isMiuiRom()) {
            result = openMiuiSettingsByVersion(context);
        } else if (isQikuRom()) {
            result = openOverlaySettings(context);
        } else if (isFlymeRom()) {
            result = openMeizuSettings(context);
        } else if (isColorOsRom()) {
            result = openColorOsFloatWindowSettings(context);
        }
        return result;
    }

    /**
     * Case-sensitive substring test on Build.MANUFACTURER; isHuaweiRom works the same way.
     */
    private static boolean isQikuRom() {
        if (Build.MANUFACTURER.contains("QiKU")) {
            return true;
        }
        return false;
    }

    /**
     * Below API 23 this always returns true, since the platform offers no runtime check there.
     * From 23, Settings.canDrawOverlays gives the live answer. The result is also stored in
     * overlayGranted.
     */
    public static boolean canDrawOverlays(Context context) {
        overlayGranted = !VersionUtils.isSdkAtLeast(23) || Settings.canDrawOverlays(context);
        return overlayGranted;
    }

    public static boolean isHuaweiRom() {
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            return true;
        }
        return false;
    }

    /**
     * Looks for the vendor marker inside the build display id; the lowercased test makes the match
     * case-insensitive.
     */
    private static boolean isFlymeRom() {
        String displayId = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        return (displayId.contains("flyme") || displayId.toLowerCase().contains("flyme"));
    }

    /**
     * Only the presence of a non-empty property decides here; its value is not parsed.
     * isColorOsRom does the same with its own property.
     */
    private static boolean isMiuiRom() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        return (version == null || version.equals("")) ? false : true;
    }

    private static boolean isColorOsRom() {
        String version = getSystemProperty("ro.build.version.opporom");
        return (version == null || version.equals("")) ? false : true;
    }

    public static boolean isFloatWindowEnabled() {
        return floatWindowEnabled;
    }

    public static void setFloatWindowEnabled(boolean enabled) {
        floatWindowEnabled = enabled;
    }

    /**
     * Shows a text dialog through DialogLauncher, identified by a fixed key string.
     */
    public static void showFloatWindowPermissionDialog(BActivity activity, boolean finish) {
        DialogLauncher.showTextDialog(activity, "DialogFloatWindowPermissionDialogFloatWindowPermission");
    }

    /**
     * Returns true if starting the intent threw nothing, so a missing vendor activity becomes
     * false. From the two video activities it uses startActivityForResult with request code 10119,
     * so those activities receive a result callback. Any other context gets
     * FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs to start an activity.
     */
    private static boolean startSettingsActivity(Context context, Intent intent) {
        try {
            if (context instanceof VideoPlayActivity) {
                ((VideoPlayActivity) context).startActivityForResult(intent, 10119);
            } else if (context instanceof VideoSettingsActivity) {
                ((VideoSettingsActivity) context).startActivityForResult(intent, 10119);
            } else {
                // setFlags replaces any flags already on the intent; none of the intents built
                // here carry flags beforehand.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
