/*
 * Watches the app's running service and activity count through the lifecycle tracker. It keeps a
 * package add/remove broadcast receiver registered only while that count is above zero. Each time
 * the count rises from zero, it asks the gift store to check for updates and registers the
 * receiver. From the second rise on, it also rechecks install state. The receiver forwards each
 * added or removed package name to the gift store.
 */
package app.wall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lb.library.AppActivityTracker;

import app.util4.LayoutUtils;

import app.core2.AppLog;

import app.wall2.AppWallManager;

public class AppInstalledListener implements AppActivityTracker.LifecycleCallback {
    public static final AppInstalledListener INSTANCE = new AppInstalledListener();
    /**
     * Last seen total of services plus activities, compared on each change to detect crossing
     * zero.
     */
    private int installedCount;
    private PackageReceiver receiver;
    private Context context;
    /**
     * Skips the install-state recheck on the first time the app comes up.
     */
    private boolean firstRun = true;

    private AppInstalledListener() {
    }

    @Override
    public void onLifecycleChanged(AppActivityTracker.LifecycleState state) {
        final int count = state.getServiceCount() + state.getActivityCount();
        // An unchanged count means there is no transition to act on.
        if (installedCount == count) return;
        if (installedCount == 0 && count > 0) {
            if (AppLog.isDebug()) Log.e("AppInstalledListener", "checkUpdate");
            AppWallDataSource dataSource = AppWallManager.getInstance().getGiftStore();
            dataSource.checkUpdate();
            if (receiver == null) {
                receiver = new PackageReceiver();
            }
            if (context == null) {
                // The application context is kept so the same context unregisters the receiver
                // later, whichever component triggered registration.
                context = state.getContext().getApplicationContext();
            }
            IntentFilter filter = new IntentFilter();
            // Package broadcasts carry the package as a package: URI, so the filter needs this
            // scheme to match them.
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            LayoutUtils.registerReceiverCompat(context, receiver, filter, true);
            if (firstRun) {
                firstRun = false;
            } else {
                dataSource.checkInstallState();
            }
            if (AppLog.isDebug()) Log.e("AppInstalledListener", "registerReceiver");
        } else if (installedCount > 0 && count == 0) {
            if (receiver != null && context != null) {
                context.unregisterReceiver(receiver);
                if (AppLog.isDebug()) Log.e("AppInstalledListener", "unregisterReceiver");
            }
        }
        installedCount = count;
    }

    private static class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String packageName = intent.getDataString();
            if (packageName == null) return;
            if (packageName.startsWith("package:")) {
                // Strips the 8-character package: prefix, e.g. package:a.b becomes a.b.
                packageName = packageName.substring(8);
            }
            // Any action other than ADDED, here REMOVED, is reported as not installed.
            boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
            AppWallManager.getInstance().getGiftStore().onGiftInstallStateChanged(packageName, installed);
        }
    }
}
