/*
 * Start-up hook: init() resets the shared player and sleep-timer singletons, while the tracker's
 * onInitialized callback does nothing.
 */
package app;

import android.app.Application;

import app.player.SleepTimer;
import app.playback.PlayerManager;

import com.lb.library.AppActivityTracker;

public class AppInitializer implements AppActivityTracker.ApplicationInitListener {
    @Override
    public void onInitialized(Application app) {
    }

    public void init() {
        PlayerManager.getInstance().resetPlayer();
        SleepTimer.getInstance().reset();
    }
}
