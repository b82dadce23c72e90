/*
 * Keeps the app's resources and each activity's configuration in line with a chosen locale. A
 * pluggable LocaleProvider supplies an explicit locale or a use-English flag, and the effective
 * locale is the provider locale, then English if the flag is set, then the system default. The
 * lifecycle hooks call resetConfigurationIfChanged, which reapplies the locale when the
 * configuration differs and records in a ContextStateStore what each context was set up with. On a
 * later resume, resetActivityIfLanguageChanged compares against that record and recreates the
 * activity. All state is static, so every hook shares one record and one cached currentLocale.
 */
package locale;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import util.MusicUtil;
import app.util4.VersionUtils;
import util.Logger;

import java.util.Locale;

public abstract class LanguageHelper {

    /**
     * 首次显示的Activity
     */
    private static boolean firstResume = true;

    /**
     * Per-context record read on resume and cleared on destroy.
     */
    private static final ContextStateStore contextState = new ContextStateStore();

    /**
     * Cache of the provider locale, refreshed by most methods here before use; null when there is
     * no provider locale.
     */
    private static Locale currentLocale;

    /**
     * 系统的语言
     */
    private static Locale defaultLocale = Locale.getDefault();

    private static final Locale englishLocale = Locale.ENGLISH;

    /**
     * Decides whether config needs the locale reapplied. With a provider locale both language and
     * country must match: provider fr_CA against config fr_FR gives true. Without one only the
     * language is compared against English or the system default: default en_US against config
     * en_GB gives false.
     */
    public static boolean isLocaleChanged(Configuration config) {
        boolean useEnglish = isUseEnglish();
        Locale providerLocale = getProviderLocale();
        // currentLocale is refreshed even when config is null, and callers rely on that side
        // effect.
        currentLocale = providerLocale;
        if (config == null) return false;
        Locale newLocale = config.locale;
        // A configuration without a locale counts as changed only when English is requested.
        if (newLocale == null) return useEnglish;
        return providerLocale != null ? (!MusicUtil.isEqual(providerLocale.getLanguage(), newLocale.getLanguage()) || !MusicUtil.isEqual(providerLocale.getCountry(), newLocale.getCountry()))
                : !MusicUtil.isEqual(((useEnglish ? englishLocale : defaultLocale).getLanguage()), newLocale.getLanguage());
    }

    /**
     * Returns true after calling recreate, so callers must stop working with the activity.
     */
    public static boolean resetActivityIfLanguageChanged(Activity activity) {
        if (Logger.debug) Log.i("LanguageHelper", "resetActivityIfLanguageChanged:" + activity.getClass().getSimpleName());
        currentLocale = getProviderLocale();
        boolean languageChanged;
        // With a provider locale, the activity's recorded tag is checked as well as its
        // configuration, catching a provider change made while the activity was in the background.
        if (currentLocale != null) {
            String localeTag = (currentLocale.getLanguage() + '_' + currentLocale.getCountry());
            languageChanged = isLocaleChanged(activity.getResources().getConfiguration()) || !localeTag.equals(contextState.getLocaleTag(activity));
            if (languageChanged) {
                // forceEnglish is only ever raised here: once an RTL locale sets it, these checks
                // never clear it.
                if (!contextState.isForceEnglish()) {
                    contextState.setForceEnglish(TextUtils.getLayoutDirectionFromLocale(currentLocale) == View.LAYOUT_DIRECTION_RTL);
                }
                if (Logger.debug)
                    Log.i("LanguageHelper", "resetActivityIfLanguageChanged: recreate1 " + activity.getClass().getSimpleName());
                activity.recreate();
                return true;
            }
        } else {
            // Without a provider locale, the recorded use-English flag is compared with the
            // provider's current flag.
            languageChanged = isLocaleChanged(activity.getResources().getConfiguration()) || contextState.isUseEnglish(activity) != isUseEnglish();
            if (languageChanged) {
                if (!contextState.isForceEnglish()) {
                    contextState.setForceEnglish(TextUtils.getLayoutDirectionFromLocale(defaultLocale) == View.LAYOUT_DIRECTION_RTL);
                }
                if (Logger.debug)
                    Log.i("LanguageHelper", "resetActivityIfLanguageChanged: recreate2 " + activity.getClass().getSimpleName());
                activity.recreate();
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the resource's own configuration when config is null, and changes that object
     * in place.
     */
    public static void applyLocale(Resources res, Configuration config) {
        currentLocale = getProviderLocale();
        // Precedence: provider locale, then English if requested, then the system default.
        Locale locale = currentLocale != null ? currentLocale : isUseEnglish() ? englishLocale : defaultLocale;
        if (config == null) config = res.getConfiguration();
        config.setLocale(locale);
        // Layout direction follows the locale, so an RTL language also flips layouts.
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Null when no provider is set or the provider has no explicit locale.
     */
    public static Locale getProviderLocale() {
        LocaleProvider provider = localeProvider;
        return provider != null ? provider.getLocale() : null;
    }

    /**
     * 语言变化时返回使用当前语言配置的 Context
     */
    public static Context wrapContext(Context context) {
        // Returns the same context when nothing changed; otherwise a new context built from a copy
        // of its configuration.
        Configuration configuration = context.getResources().getConfiguration();
        if (isLocaleChanged(configuration)) {
            Locale locale = getProviderLocale();
            currentLocale = locale;
            if (locale == null) locale = isUseEnglish() ? englishLocale : defaultLocale;
            if (configuration == null) {
                configuration = new Configuration();
            } else {
                // Copied so the original context's configuration is left untouched.
                configuration = new Configuration(configuration);
            }
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * 语言变化时更新 Context 的 Configuration，并记录该 Context 的语言状态
     */
    public static void resetConfigurationIfChanged(Context context, Configuration overrideConfig) {
        // The locale is reapplied only on change, but the record below is written every time, so
        // later comparisons use the latest state.
        if (isLocaleChanged(context.getResources().getConfiguration())) {
            if (Logger.debug)
                Log.i("LanguageHelper", "resetConfigurationIfChanged resetConfiguration:" + context.getClass().getSimpleName());
            applyLocale(context.getResources(), overrideConfig);
        }
        // Exactly one record is written: the locale tag when a provider locale exists, otherwise
        // the use-English flag.
        currentLocale = getProviderLocale();
        if (currentLocale != null) {
            contextState.setLocale(context, currentLocale);
        } else {
            contextState.setUseEnglish(context, isUseEnglish());
        }
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        if (Logger.debug)
            Log.i("LanguageHelper", "onApplicationConfigurationChanged:" + application.getClass().getSimpleName());
        // Handled only on Oreo or later and for a non-null configuration; otherwise the change is
        // only logged.
        if (newConfig != null && VersionUtils.isOreoOrLater()) {
            if (Logger.debug) {
                Log.i("LanguageHelper", "onConfigurationChanged sDefaultLocale:" + defaultLocale.getLanguage() + '/' + defaultLocale.getCountry());
                Log.i("LanguageHelper", "onConfigurationChanged newConfig:" + newConfig.locale.getLanguage() + '/' + newConfig.locale.getCountry());
            }
            // A new system locale becomes the default used when there is no provider locale.
            if (newConfig.locale != null && !MusicUtil.isEqual(defaultLocale, newConfig.locale)) {
                if (Logger.debug) Log.i("LanguageHelper", "onConfigurationChanged reset:");
                defaultLocale = newConfig.locale;
            }
            // Passing newConfig makes applyLocale change that configuration in place.
            resetConfigurationIfChanged(application, newConfig);
        } else {
            if (Logger.debug) Log.i("LanguageHelper", "onConfigurationChanged: null");
        }
    }

    /**
     * 语言变化时更新 Application 的 Configuration
     */
    public static void resetApplicationIfLanguageChanged(Application app) {
        if (Logger.debug)
            Log.i("LanguageHelper", "resetApplicationIfLanguageChanged:" + app.getClass().getSimpleName());
        resetConfigurationIfChanged(app, null);
    }

    /**
     * Both entries are dropped so no record outlives its activity.
     */
    public static void onActivityDestroyed(Activity activity) {
        if (Logger.debug) Log.i("LanguageHelper", "onActivityDestroyed:" + activity.getClass().getName());
        contextState.clearUseEnglish(activity);
        contextState.clearLocale(activity);
    }

    public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (Logger.debug)
            Log.i("LanguageHelper", "onActivityCreated:" + activity.getClass().getSimpleName() + ' ' + activity.getResources().getConfiguration().locale.getLanguage());
        // Records this activity's state, so the first resume has nothing to compare against yet.
        resetConfigurationIfChanged(activity, null);
        // The decor view's direction is set only when English is forced or a provider locale is
        // present.
        if (contextState.isForceEnglish() || currentLocale != null) {
            int layoutDirection = TextUtils.getLayoutDirectionFromLocale(getCurrentLocale());
            if (Logger.debug) Log.i("LanguageHelper", "onActivityCreated setLayoutDirection:" + layoutDirection);
            // A failure to reach the window is logged and creation goes on.
            try {
                activity.getWindow().getDecorView().setLayoutDirection(layoutDirection);
            } catch (Exception e) {
                Logger.logError("LanguageHelper", e);
            }
        }
        if (Logger.debug)
            Log.i("LanguageHelper", "onActivityCreated2:" + activity.getClass().getSimpleName() + ' ' + activity.getResources().getConfiguration().locale.getLanguage());
        // The application's resources are brought in line after each activity is created.
        resetApplicationIfLanguageChanged(activity.getApplication());
    }

    public static void onActivityResumed(Activity activity) {
        if (Logger.debug)
            Log.i("LanguageHelper", "onActivityResumed:" + activity.getClass().getSimpleName() + ' ' + activity.getResources().getConfiguration().locale.getLanguage());
        // The first resume in the process skips the recreate check, since onActivityCreated has
        // just configured and recorded that activity.
        if (firstResume) {
            firstResume = false;
        } else if (resetActivityIfLanguageChanged(activity)) {
            // A recreated activity is not recorded again; its new instance records itself when
            // created.
            return;
        }
        resetConfigurationIfChanged(activity, null);
    }

    public static Configuration resetConfiguration(Activity context, Configuration newConfig) {
        // Returns newConfig unchanged when no change is found.
        if (isLocaleChanged(newConfig)) {
            // From Oreo on, newConfig itself is changed; on earlier versions a copy is changed and
            // returned instead.
            Configuration config = VersionUtils.isOreoOrLater() ? newConfig : new Configuration(newConfig);
            if (Logger.debug)
                Log.i("LanguageHelper", "onActivityConfigurationChanged resetConfiguration:" + context.getClass().getSimpleName());
            applyLocale(context.getResources(), config);
            return config;
        }
        return newConfig;
    }

    /**
     * Also refreshes the currentLocale cache as a side effect.
     */
    public static Locale getCurrentLocale() {
        currentLocale = getProviderLocale();
        return currentLocale != null ? currentLocale : (isUseEnglish() ? englishLocale : defaultLocale);
    }

    /**
     * False when no provider is set.
     */
    public static boolean isUseEnglish() {
        LocaleProvider provider = localeProvider;
        return provider != null && provider.isUseEnglish();
    }

    public static Locale getDefaultLocale() {
        return defaultLocale;
    }

    public static void setLocaleProvider(LocaleProvider provider) {
        localeProvider = provider;
    }

    /**
     * Source of the user's language choice; getLocale may return null to mean "no explicit
     * locale".
     */
    public interface LocaleProvider {
        Locale getLocale();

        boolean isUseEnglish();
    }

    /**
     * Null until setLocaleProvider is called; all lookups then fall back to the system default.
     */
    private static LocaleProvider localeProvider;
}
