/*
 * Queries app-op modes for this package through reflection on AppOpsManager. Each public check
 * passes a field name and a fallback op code to checkAppOp. checkAppOp resolves the op number
 * through getOpValue, finds a checkOp or checkOpNoThrow method and compares its result with
 * MODE_ALLOWED. Any reflection failure is logged and the op is reported as allowed.
 */
package permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class AppOpsUtil {
    private static boolean checkAppOp(Context context, String opStr, int defaultOp) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int op = getOpValue(appOpsManager, opStr, defaultOp);
            Method method = null;
            try {
                // checkOp is tried first; if it is not declared, the lookup falls back to
                // checkOpNoThrow with the same (op, uid, package) signature.
                method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            } catch (Exception e) {
            }
            if (method == null) {
                method = AppOpsManager.class.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
            }
            if (method != null) {
                method.setAccessible(true);
                // Binder.getCallingUid() is this process's own uid when no incoming binder call is
                // being handled.
                Integer result = (Integer) method.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
                return result != null && result == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            Logger.error("AppOpsUtil", e);
        }
        // Reached when any step above threw, so an op that cannot be checked counts as allowed.
        return true;
    }

    private static int getOpValue(AppOpsManager appOpsManager, String opStr, int defaultOp) {
        Integer op = null;
        if (opStr != null) {
            try {
                Field field = AppOpsManager.class.getField(opStr);
                field.setAccessible(true);
                op = (Integer) field.get(appOpsManager);
            } catch (Exception e) {
                Logger.error("XiaomiAdapter", e);
            }
        }
        // A null name or a failed field read yields defaultOp; e.g. ("OP_SHOW_WHEN_LOCKED", 10020)
        // returns 10020 when that field does not exist.
        return op != null ? op : defaultOp;
    }

    // 小米增加的定制权限，后台弹出界面
    public static boolean isBackgroundStartAllowed(Context context) {
        return checkAppOp(context, "OP_BACKGROUND_START_ACTIVITY", 10021);
    }

    // 小米增加的定制权限，锁屏显示
    public static boolean isShowWhenLockedAllowed(Context context) {
        return checkAppOp(context, "OP_SHOW_WHEN_LOCKED", 10020);
    }

    // 小米增加的定制权限，桌面快捷方式
    public static boolean isInstallShortcutAllowed(Context context) {
        return checkAppOp(context, "OP_INSTALL_SHORTCUT", 10017);
    }

}
