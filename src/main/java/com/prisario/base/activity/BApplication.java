/*
 * Base of the program's Application. onCreate hands the Application to both activity trackers:
 * ActivityTracker, from which the preference stores and the databases take their context, and
 * AppActivityTracker, which calls onInitialized once, with this Application, so that the
 * subclass runs its start-up work before any screen opens. onInitialized opens the music
 * preferences first, so a new install records the install version that the welcome screen
 * compares. Last, the language chosen in the settings is applied to the Application's resources.
 */
package com.prisario.base.activity;

import android.app.Application;

import com.lb.library.AppActivityTracker;

import app.color.MusicPreferences;
import app.core2.ActivityTracker;

import locale.LanguageHelper;

public class BApplication extends Application implements AppActivityTracker.ApplicationInitListener {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.getInstance().init(this, null);
        AppActivityTracker.getInstance().init(this, this);
        LanguageHelper.resetApplicationIfLanguageChanged(this);
    }

    @Override
    public void onInitialized(Application application) {
        MusicPreferences.getInstance();
    }
}
