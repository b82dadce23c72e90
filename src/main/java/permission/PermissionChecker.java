/*
 * Adjusts the base AppUtils permission checks and settings shortcuts for certain device families,
 * chosen by the permissionType given at construction; any type without a case here falls through
 * to the superclass. The check methods combine system settings, app-op queries, vendor content
 * providers and reflection into a bit mask or state. They return the one-argument
 * IntervalConfig.create when nothing is flagged, and otherwise a full IntervalConfig with
 * descriptions from getPermissionDescriptions. The open methods build explicit intents to vendor
 * settings screens and fall back to the superclass when a launch fails.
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
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.ads.IntervalConfig;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.helper.AppUtils;
import app.mediautil.MediaUtils;

public final class PermissionChecker extends AppUtils {
    /**
     * Selects the case every overridden method takes; a value not handled in a given switch uses
     * the superclass behaviour.
     */
    public final int permissionType;

    public PermissionChecker(int permissionType) {
        this.permissionType = permissionType;
    }

    /**
     * Returns this app's label, null when the package info is absent, or an empty string when the
     * package lookup fails.
     */
    public static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            if (packageInfo == null) {
                return null;
            }
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }

    /**
     * Reads the currentstate column for this package from the given provider URI.
     */
    public static boolean isProviderFlagSet(Context context, String uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(uri), new String[]{"currentstate"}, "pkgname = ?", new String[]{context.getPackageName()}, null, null);
            // A null cursor counts as not set, and so does any exception.
            if (cursor == null) {
                return false;
            }
            // A provider with no row for this package counts as set; otherwise any nonzero
            // currentstate does, so 0 gives false and 1 gives true.
            if (!cursor.moveToFirst()) {
                return true;
            }
            return cursor.getInt(0) != 0;
        } catch (Exception unused) {
            boolean debug = AppLog.inCompany;
            return false;
        } finally {
            ViewUtils.closeCursor(cursor);
        }
    }

    @Override // app.helper.AppUtils
    public boolean openAppDetailSettings(Context context) {
        // Only type 7 builds its own intent; every other type uses the superclass screen.
        switch (this.permissionType) {
            case 7: {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", context.getPackageName());
                String versionName = null;
                BufferedReader bufferedReader = null;
                Process process = null;
                try {
                    // The UI version name is the first output line of the getprop shell command;
                    // an IOException leaves it null.
                    process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                    versionName = bufferedReader.readLine();
                } catch (IOException unused) {
                    boolean debug = AppLog.inCompany;
                } finally {
                    ViewUtils.closeQuietly(bufferedReader);
                    if (process != null) {
                        process.destroy();
                    }
                }
                int version = -1;
                // the version name starts with a letter followed by the number
                if (versionName != null && versionName.length() > 1) {
                    // Dropping the first character and parsing the rest gives the number, so "X8"
                    // becomes 8; a string of one character or none keeps -1.
                    version = ViewUtils.parseIntOr(-1, versionName.substring(1));
                }
                // Versions 6 and 7 target one editor activity and versions 8 and 9 another; any
                // other version sends the intent with only its action and package extra.
                if (version == 6 || version == 7) {
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                } else if (version == 8 || version == 9) {
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                }
                // Returns whether the launch succeeded, with no fallback to the superclass in this
                // case.
                return MediaUtils.startActivitySafely(context, intent);
            }
            default:
                return super.openAppDetailSettings(context);
        }
    }

    @Override // app.helper.AppUtils
    public boolean openPermissionSettings(Context context, IntervalConfig intervalConfig) {
        // Type 6 takes its own path only when defaultValue is 4 and limit has bit 4 or bit 8;
        // anything else goes to the superclass.
        switch (this.permissionType) {
            case 6:
                if (intervalConfig.defaultValue == 4) {
                    int i = intervalConfig.limit;
                    if (ViewUtils.hasFlag(i, 4) || ViewUtils.hasFlag(i, 8)) {
                        String model = Build.MODEL;
                        // The two listed models get a tabbed permission screen opened on tab "1";
                        // all other models get a per-app detail screen through an explicit action.
                        if ((model.contains("Y85") && !model.contains("Y85A")) || model.contains("vivo Y53L")) {
                            Intent intent = new Intent();
                            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                            intent.putExtra("packagename", context.getPackageName());
                            intent.putExtra("tabId", "1");
                            if (MediaUtils.startActivitySafely(context, intent)) {
                                return true;
                            }
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                            intent2.setAction("secure.intent.action.softPermissionDetail");
                            intent2.putExtra("packagename", context.getPackageName());
                            if (MediaUtils.startActivitySafely(context, intent2)) {
                                return true;
                            }
                        }
                        // A failed launch breaks out to the superclass call after the switch, so
                        // the caller still gets the default screen.
                        break;
                    }
                }
                return super.openPermissionSettings(context, intervalConfig);
        }
        return super.openPermissionSettings(context, intervalConfig);
    }

    @Override // app.helper.AppUtils
    public IntervalConfig checkOverlayPermission(Context context) {
        switch (this.permissionType) {
            case 3: {
                // Type 3 checks only the overlay permission and reports bit 2 when it is missing.
                if (!Settings.canDrawOverlays(context)) {
                    String permissionDescriptions = AppUtils.getPermissionDescriptions(context, 2);
                    return new IntervalConfig(1, 4, 2, permissionDescriptions);
                }
                return super.checkOverlayPermission(context);
            }
            case 6: {
                int flags;
                // Overlay is counted as missing only from API 28 up, so below that type 6 never
                // sets bit 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !Settings.canDrawOverlays(context)) {
                    flags = 2;
                } else {
                    flags = 0;
                }
                // The two provider flags add bits 4 and 8; for example, API 29 with overlay denied
                // and only the second flag set gives 2 | 8 = 10.
                if (isProviderFlagSet(context, "content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")) {
                    flags |= 4;
                }
                if (isProviderFlagSet(context, "content://com.vivo.permissionmanager.provider.permission/start_bg_activity")) {
                    flags |= 8;
                }
                // With no bits set, the result comes from the one-argument create(4) instead of
                // the full constructor.
                if (flags == 0) {
                    return IntervalConfig.create(4);
                }
                String permissionDescriptions = AppUtils.getPermissionDescriptions(context, flags);
                return new IntervalConfig(1, 4, flags, permissionDescriptions);
            }
            case 7: {
                int flags;
                // Type 7 asks app ops instead of providers: a denied show-when-locked op sets bit
                // 4, a denied background-start op sets bit 8, and a missing overlay grant on API
                // 29 or later sets bit 2.
                if (!app.util3.AppUtils.checkAppOp(context, 10020, "OP_SHOW_WHEN_LOCKED")) {
                    flags = 4;
                } else {
                    flags = 0;
                }
                if (!app.util3.AppUtils.checkAppOp(context, 10021, "OP_BACKGROUND_START_ACTIVITY")) {
                    flags |= 8;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(context)) {
                    flags |= 2;
                }
                if (flags == 0) {
                    return IntervalConfig.create(4);
                }
                String permissionDescriptions = AppUtils.getPermissionDescriptions(context, flags);
                // For example, both ops denied on API 28 give 4 | 8 = 12, since overlay is not
                // checked below 29.
                return new IntervalConfig(1, 4, flags, permissionDescriptions);
            }
            default:
                return super.checkOverlayPermission(context);
        }
    }

    @Override // app.helper.AppUtils
    public IntervalConfig checkNotificationPermission(Context context) {
        switch (this.permissionType) {
            case 3:
            case 6:
                // Types 3 and 6 below API 26 return create(32) directly and never reach the
                // superclass check; from API 26 on they use it unchanged.
                if (!ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                    return IntervalConfig.create(32);
                }
                break;
        }
        return super.checkNotificationPermission(context);
    }

    @Override // app.helper.AppUtils
    public IntervalConfig checkShortcutPermission(Context context) {
        // In every case here, a state of 0 returns create(16), and a nonzero state becomes the
        // first argument of a full IntervalConfig with bit 16 and its descriptions.
        switch (this.permissionType) {
            case 0: {
                Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                int state = 0;
                try {
                    // The class and its static canSendBroadcast(Context, Intent) are found by
                    // reflection, and a false answer gives state 1.
                    Class<?> cls = Class.forName("com.huawei.hsm.permission.PermissionManager");
                    state = !(Boolean) cls.getDeclaredMethod("canSendBroadcast", Context.class, Intent.class)
                            .invoke(cls, context, intent) ? 1 : 0;
                } catch (Exception unused) {
                    // not available on this device; treated as allowed
                }
                if (state != 0) {
                    String permissionDescriptions = AppUtils.getPermissionDescriptions(context, 16);
                    return new IntervalConfig(state, 16, 16, permissionDescriptions);
                }
                return IntervalConfig.create(16);
            }
            case 3: {
                int state = 0;
                // From API 30 on, the secure setting is not read and the state stays 0.
                if (!ViewUtils.isSdkAtLeast(Build.VERSION_CODES.R)) {
                    // result when the setting holds no entry for this app
                    int fallback = ViewUtils.isSdkAtLeast(Build.VERSION_CODES.M) ? 2 : 0;
                    Cursor cursor = null;
                    try {
                        Uri uri = Uri.parse("content://settings/secure/launcher_shortcut_permission_settings");
                        String packageName = context.getApplicationContext().getPackageName();
                        cursor = context.getContentResolver().query(uri, null, null, null, null);
                        state = fallback;
                        // Each row's value is searched for this package followed by ", 1" (state
                        // 0) or ", 0" (state 1), and the first matching row wins; for package p, a
                        // value containing "p, 0" gives 1.
                        while (cursor.moveToNext()) {
                            String value = cursor.getString(cursor.getColumnIndex("value"));
                            if (!TextUtils.isEmpty(value)) {
                                if (value.contains(packageName + ", 1")) {
                                    state = 0;
                                    break;
                                }
                                if (value.contains(packageName + ", 0")) {
                                    state = 1;
                                    break;
                                }
                            }
                        }
                    } catch (Exception unused) {
                        boolean debug = AppLog.inCompany;
                        // This also covers a null cursor, since moveToNext on null throws and
                        // lands here.
                        state = fallback;
                    } finally {
                        ViewUtils.closeCursor(cursor);
                    }
                }
                if (state != 0) {
                    String permissionDescriptions = AppUtils.getPermissionDescriptions(context, 16);
                    return new IntervalConfig(state, 16, 16, permissionDescriptions);
                }
                return IntervalConfig.create(16);
            }
            case 6: {
                // Starts at 2 and stays there when the launcher has no row titled with this app's
                // label, when the query fails, or when shortcutPermission is anything but 1, 16 or
                // 17.
                int state = 2;
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://com.bbk.launcher2.settings/favorites");
                    cursor = context.getContentResolver().query(uri, null, "title = ?", new String[]{getAppLabel(context)}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int permission = cursor.getInt(cursor.getColumnIndexOrThrow("shortcutPermission"));
                        if (permission == 1 || permission == 17) {
                            state = 1;
                        } else if (permission == 16) {
                            state = 0;
                        }
                    }
                } catch (Exception unused) {
                    boolean debug = AppLog.inCompany;
                } finally {
                    ViewUtils.closeCursor(cursor);
                }
                if (state != 0) {
                    String permissionDescriptions = AppUtils.getPermissionDescriptions(context, 16);
                    return new IntervalConfig(state, 16, 16, permissionDescriptions);
                }
                return IntervalConfig.create(16);
            }
            case 7: {
                // The app-op result is inverted, so allowed gives state 0 and create(16), while
                // denied gives state 1.
                int allowed = app.util3.AppUtils.checkAppOp(context, 10017, "OP_INSTALL_SHORTCUT") ? 1 : 0;
                int state = allowed ^ 1;
                if (allowed == 0) {
                    String permissionDescriptions = AppUtils.getPermissionDescriptions(context, 16);
                    return new IntervalConfig(state, 16, 16, permissionDescriptions);
                }
                return IntervalConfig.create(16);
            }
            default:
                return super.checkShortcutPermission(context);
        }
    }

    /**
     * The permission kinds that checkPermissionState reports on: 2 overlay, 4 lock screen, 8
     * background start, 16 shortcut and 32 notification.
     */
    @Override
    public long getRequiredPermissionFlags() {
        return 2 | 4 | 8 | 16 | 32;
    }
}
