/*
 * Runs once the storage or audio permission is granted on the permission screen: in the
 * background it reloads the theme, whose pictures may live on storage, and adds the launcher
 * shortcuts, the work the welcome screen does at once when the permission is already there.
 */
package check;

import android.app.Activity;
import android.content.Context;

import app.color.ShortcutUtil;
import app.image.transform.ThemeManager;

public final class PermissionCheckThread extends Thread {
    private final Context context;

    public PermissionCheckThread(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    public void run() {
        ThemeManager.getInstance().refreshTheme(context);
        ShortcutUtil.addShortcuts(context);
    }
}
