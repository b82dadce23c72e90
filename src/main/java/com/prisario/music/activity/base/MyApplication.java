package com.prisario.music.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.prisario.base.activity.BApplication;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.AppActivityTracker;

import app.config.AppInitializer;

import locale.LanguageHelper;

import app.rennovio.RennoVioManager;

import popup.PopupManager;

import player.AudioController;

import startup.StartupHelper;

public class MyApplication extends BApplication {
    /**
     * True while a screen or a service of the app is alive, kept up to date on each of their
     * lifecycle events; the widgets then leave their update to the music service.
     */
    public static volatile boolean isActive;

    @Override
    public void onInitialized(Application application) {
        super.onInitialized(application);
        AppActivityTracker.getInstance().addCallback(state -> isActive = state.getActivityCount() + state.getServiceCount() > 0);
        new AppInitializer().onInitialized(application);
    }

    public static boolean isMusicActive() {
        return MusicPlayService.isRunning() || AppActivityTracker.getInstance().getActivityCount() > 0;
    }

    /**
     * Another name for isMusicActive.
     */
    public static boolean a() {
        return isMusicActive();
    }

@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StartupHelper.init(this);
    }

@Override
    public void onConfigurationChanged(Configuration newConfig) {
        LanguageHelper.onApplicationConfigurationChanged(this, newConfig);
        RennoVioManager.getInstance().applyConfiguration(newConfig);
        PopupManager.refreshPopups();
        AudioController.getInstance().getWidgetUpdater().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
}
