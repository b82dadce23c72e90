/*
 * On application initialisation, turns debug logging off, initialises shared utilities, and
 * registers lifecycle listeners for playback, network state and playback events. It also installs
 * the crash handler and plugs in a locale provider backed by saved music preferences. Two further
 * methods wind the app down: both finish activities, stop audio and cancel the sleep timer.
 * startServices also arms a listener that kills the process once nothing is left running.
 */
package app.config;

import android.app.Application;
import android.text.TextUtils;

import com.lb.library.AndroidUtil;
import com.lb.library.AppActivityTracker;

import app.color.AdHelper;
import app.color.MusicPreferences;
import app.core2.ActivityTracker;
import app.image.ColorThemeFactory;
import app.task.NetworkStateReceiver;
import app.widget.PlaybackEventHandler;

import util.Logger;
import app.util4.CrashHandler;

import java.util.Locale;

import locale.LanguageHelper;

import app.image.transform.ThemeManager;

import player.AudioController;
import player.PlaybackStateListener;
import player.SleepTimerManager;

import com.google.android.gms.internal.play_billing.l1_2;

public class AppInitializer implements AppActivityTracker.ApplicationInitListener {
    /**
     * Kills this process as soon as the tracker reports zero activities and zero services
     * together. Only startServices registers this listener.
     */
    private final AppActivityTracker.LifecycleCallback exitListener = new AppActivityTracker.LifecycleCallback() {
        @Override
        public void onLifecycleChanged(AppActivityTracker.LifecycleState lifecycleState) {
            if (lifecycleState.getActivityCount() + lifecycleState.getServiceCount() == 0) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    };

    @Override
    public void onInitialized(Application application) {
        l1_2.K();
        Logger.debug = false;
        AndroidUtil.init(application, -751630003);
        AppActivityTracker.getInstance().setDebug(Logger.debug);
        AppActivityTracker.getInstance().addCallback(new PlaybackStateListener());
        ActivityTracker.getInstance().addListener(new NetworkStateReceiver());
        AppActivityTracker.getInstance().addCallback(new PlaybackEventHandler());
        // Logger.debug is set to false a few lines above, so this branch runs and the crash
        // handler is installed.
        if (!Logger.debug) {
            CrashHandler.getInstance().installDefault(application);
        }
        AdHelper.releaseAds(application);

        ThemeManager.getInstance();
        LanguageHelper.setLocaleProvider(new LanguageHelper.LocaleProvider() {
            @Override
            public boolean isUseEnglish() {
                return false;
            }

            @Override
            public Locale getLocale() {
                // A stored language always wins. If none is stored, a set use-English flag is
                // moved once into the language and country preferences and then cleared. Otherwise
                // the default locale from LanguageHelper is returned.
                MusicPreferences preferences = MusicPreferences.getInstance();
                String language = preferences.getLocalLanguage();
                if (TextUtils.isEmpty(language)) {
                    if (preferences.isUseEnglish()) {
                        preferences.setUseEnglish(false);
                        Locale locale = Locale.ENGLISH;
                        preferences.setLocalLanguage(locale.getLanguage());
                        preferences.setLocalCountry(locale.getCountry());
                        return locale;
                    }
                    return LanguageHelper.getDefaultLocale();
                }
                return new Locale(language, preferences.getLocalCountry());
            }
        });
    }

    public void stopServices() {
        AppActivityTracker.getInstance().finishActivities();
        AudioController.getInstance().stop();
        SleepTimerManager.getInstance().cancelTimer();
    }

    public void startServices() {
        // The exit listener is added before the activities are finished, so the process is killed
        // once those finishes bring the activity and service count to zero.
        AppActivityTracker.getInstance().addCallback(exitListener);
        AppActivityTracker.getInstance().finishActivitiesAndRemoveTask();
        AudioController.getInstance().stop();
        SleepTimerManager.getInstance().cancelTimer();
    }
}
