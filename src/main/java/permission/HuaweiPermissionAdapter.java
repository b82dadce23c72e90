/*
 * Overrides only the shortcut check, asking a PermissionManager class by reflection whether the
 * install-shortcut broadcast may be sent.
 */
package permission;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

public class HuaweiPermissionAdapter extends PermissionAdapter {

    @Override
    protected PermissionState getInstallShortcutPermission(Context context) {
        boolean pass = false;
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        try {
            Class<?> pmCls = Class.forName("com.huawei.hsm.permission.PermissionManager");
            Method m = pmCls.getDeclaredMethod("canSendBroadcast", Context.class, Intent.class);
            // A false answer marks the state denied with status 1 under code 16; a true answer or
            // any reflection failure returns the base granted state.
            pass = !(Boolean) m.invoke(pmCls, context, intent);
        } catch (Exception e1) {
        }
        if (pass) {
            return PermissionState.of(1, describePermissions(context, 16),
                    16);
        } else {
            return super.getInstallShortcutPermission(context);
        }
    }

}
