/*
 * Overrides the app's language by writing a locale and layout direction into the Android
 * configurations of contexts, resources, activities and the application. getSavedLocale supplies
 * the wanted locale, and each path stores its result in currentLocale. isLocaleChanged compares
 * that locale with a configuration, so the work runs only on a mismatch. The per-context entries
 * in cache, keyed by identity hash, record the locale each context was last given; needsRecreate
 * reads them to recreate stale activities, and onActivityDestroyed drops them.
 */
package app.locale;

import app.safelock.GenericHolder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import java.util.Locale;

import app.dialog3.MultiTypeCallback;

import app.core2.ViewUtils;

import app.settings.MusicPreferences;

import app.store.AppStore;

/**
 * This class helps applying a custom language across multiple android versions.
 */
public abstract class LocaleHelper {
	/**
	 * Only checked for null: while it is null, getSavedLocale returns null and every method falls
	 * back to defaultLocale.
	 */
	public static MultiTypeCallback preferences;

	public static final GenericHolder cache = new GenericHolder(8);

	public static Locale defaultLocale = Locale.getDefault();
	public static Locale currentLocale;
	public static boolean firstRun = true;

	/**
	 * Enable custom language
	 */
	public static Context wrapContext(Context context) {
		Configuration configuration = context.getResources().getConfiguration();

		if (isLocaleChanged(configuration)) {
			Locale locale = getSavedLocale();
			currentLocale = locale;
			if (locale == null) {
				locale = defaultLocale;
			}
			// Works on a copy so the context's own configuration object is left untouched;
			// createConfigurationContext then returns a new context carrying the override.
			configuration = configuration == null ? new Configuration() : new Configuration(configuration);
			configuration.setLocale(locale);
			configuration.setLayoutDirection(locale);
			context = context.createConfigurationContext(configuration);
		}

		return context;
	}

	public static Locale getSavedLocale() {
		if (preferences != null) {
			AppStore prefs = MusicPreferences.getInstance2();
			String language = prefs.getStringPref("preference_local_language", "");
			// An empty language means no explicit choice; a legacy English flag is turned once
			// into explicit language and country entries and then cleared, so later calls take the
			// else branch.
			if (TextUtils.isEmpty(language)) {
				if (prefs.getBooleanPref("preference_use_english", false)) {
					prefs.putBooleanPref("preference_use_english", false);
					Locale us = Locale.ENGLISH;
					prefs.putStringPref("preference_local_language", us.getLanguage());
					prefs.putStringPref("preference_local_country", us.getCountry());
					return us;
				}
				return defaultLocale;
			} else {
				String country = prefs.getStringPref("preference_local_country", "");
				return new Locale(language, country);
			}
		}
		return null;
	}

	public static boolean isLocaleChanged(Configuration configuration) {
		Locale locale = getSavedLocale();
		currentLocale = locale;
		if (configuration != null) {
			Locale config = configuration.locale;
			if (config != null) {
				// With no saved locale only the language is compared against defaultLocale; with
				// one, a difference in either language or country counts, so a saved fr with an
				// empty country against a configuration of fr_FR returns true.
				if (locale == null) {
					return !ViewUtils.objectsEqual(defaultLocale.getLanguage(), config.getLanguage());
				} else if (!ViewUtils.objectsEqual(locale.getLanguage(), config.getLanguage()) || !ViewUtils.objectsEqual(locale.getCountry(), config.getCountry())) {
					return true;
				}
			}
		}
		return false;
	}

	public static Configuration adjustConfiguration(Activity activity, Configuration configuration) {
		if (isLocaleChanged(configuration)) {
			// Before API 26 the passed configuration is copied, so updateResourcesLocale changes
			// the copy rather than the caller's object.
			if (!ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
				configuration = new Configuration(configuration);
			}
			updateResourcesLocale(activity.getResources(), configuration);
		}
		return configuration;
	}

	public static void applyToActivity(Activity activity) {
		updateContextLocale(activity, null);

		// Once needsRecreate has set cache.paused for a right-to-left target, the decor view
		// direction is applied here even when no locale is saved.
		if (cache.paused || currentLocale != null) {
			Locale locale = getSavedLocale();
			currentLocale = locale;
			if (locale == null) {
				locale = defaultLocale;
			}
			int direction = TextUtils.getLayoutDirectionFromLocale(locale);
			try {
				activity.getWindow().getDecorView().setLayoutDirection(direction);
			} catch (Exception e) {
				// the decor view may not be available yet
			}
		}
		Application application = activity.getApplication();
		updateContextLocale(application, null);
	}

	public static void onActivityDestroyed(Activity activity) {
		((SparseBooleanArray) cache.primary).delete(System.identityHashCode(activity));
		((SparseArray) cache.secondary).delete(System.identityHashCode(activity));
	}

	public static void onActivityCreated(Activity activity) {
		// The first activity created skips the recreate check; a later activity that gets
		// recreated returns early, leaving the update to its new instance.
		if (firstRun) {
			firstRun = false;
		} else if (needsRecreate(activity)) {
			return;
		}
		updateContextLocale(activity, null);
	}

	public static boolean needsRecreate(Activity activity) {
		Locale saved = currentLocale = getSavedLocale();
		if (saved != null) {
			// A key such as fr_FR is compared with the one updateContextLocale recorded for this
			// activity; an activity with no entry is compared against an empty string and so
			// counts as different.
			String key = saved.getLanguage() + "_" + saved.getCountry();
			boolean sameLocale = key.equals((String) ((SparseArray) cache.secondary).get(System.identityHashCode(activity), ""));
			if (isLocaleChanged(activity.getResources().getConfiguration()) || !sameLocale) {
				// Set true when the locale being applied lays out right to left; a value that is
				// already true is kept.
				if (!cache.paused) {
					cache.paused = TextUtils.getLayoutDirectionFromLocale(currentLocale) == View.LAYOUT_DIRECTION_RTL;
				}
				activity.recreate();
				return true;
			}
		} else if (isLocaleChanged(activity.getResources().getConfiguration()) || ((SparseBooleanArray) cache.primary).get(System.identityHashCode(activity), false)) {
			if (!cache.paused) {
				cache.paused = TextUtils.getLayoutDirectionFromLocale(defaultLocale) == View.LAYOUT_DIRECTION_RTL;
			}
			activity.recreate();
			return true;
		}
		return false;
	}

	public static void updateResourcesLocale(Resources resources, Configuration configuration) {
		Locale locale = getSavedLocale();
		currentLocale = locale;
		if (locale == null) locale = defaultLocale;

		// Without a configuration, the resources' own object is changed in place and then pushed
		// back through updateConfiguration.
		if (configuration == null) {
			configuration = resources.getConfiguration();
		}
		configuration.setLocale(locale);
		configuration.setLayoutDirection(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	public static void updateContextLocale(ContextWrapper context, Configuration configuration) {
		if (isLocaleChanged(context.getResources().getConfiguration())) {
			updateResourcesLocale(context.getResources(), configuration);
		}
		Locale locale = getSavedLocale();
		currentLocale = locale;
		// Records what this context now shows: the language_country key when a locale is saved,
		// otherwise a false flag; needsRecreate reads both.
		if (locale != null) {
			((SparseArray) cache.secondary).put(System.identityHashCode(context), locale.getLanguage() + "_" + locale.getCountry());
		} else {
			((SparseBooleanArray) cache.primary).put(System.identityHashCode(context), false);
		}
	}

}
