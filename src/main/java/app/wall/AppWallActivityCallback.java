/*
 * Keeps the app wall's gifts fresh as the app is used: when the app comes to the front, the gifts'
 * installed state is checked again and the list is updated when its interval has passed.
 */
package app.wall;

import com.lb.library.AppActivityTracker;

import app.wall2.AppWallManager;

public final class AppWallActivityCallback implements AppActivityTracker.LifecycleCallback {
    public static final AppWallActivityCallback INSTANCE = new AppWallActivityCallback();

    private AppWallActivityCallback() {
    }

    @Override
    public void onLifecycleChanged(AppActivityTracker.LifecycleState state) {
        // 3: an activity resumed; only the first one after the app was away counts.
        if (state.getState() == 3 && state.getStartedCount() <= 1) {
            AppWallDataSource dataSource = AppWallManager.getInstance().getGiftStore();
            dataSource.checkInstallState();
            dataSource.checkSubUpdate();
        }
    }
}
