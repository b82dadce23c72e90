package app;

import android.app.Application;

import app.player.SleepTimer;
import app.player.VideoController;

import com.lb.library.AppActivityTracker;

public class AppInitializer implements AppActivityTracker.ApplicationInitListener {
    @Override
    public void onInitialized(Application app) {
    }

    public void init() {
        VideoController.getInstance().stopAndExit();
        SleepTimer.getInstance().reset();
    }
}
