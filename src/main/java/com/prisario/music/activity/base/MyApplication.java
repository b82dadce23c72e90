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

    @Override
    public void onInitialized(Application application) {
        super.onInitialized(application);
        new AppInitializer().onInitialized(application);
    }

    public static boolean isMusicActive() {
        return MusicPlayService.isRunning() || AppActivityTracker.getInstance().getActivityCount() > 0;
    }

@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StartupHelper.init(this);
    }

@Override
    public void onConfigurationChanged(Configuration newConfig) {
        LanguageHelper.applyConfiguration(this, newConfig);
        RennoVioManager.getInstance().applyConfiguration(newConfig);
        PopupManager.refreshPopups();
        AudioController.getInstance().getWidgetUpdater().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
}
