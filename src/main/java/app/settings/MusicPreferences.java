/*
 * Preference store for the music player, reached through the getInstance2 singleton, with typed
 * getters that supply each key's default. The first access prunes a fixed list of obsolete keys
 * and records an install version when none is stored. Sort settings are looked up per list under
 * keys built from a list id; they fall back to older global keys and then to a default chosen by
 * the id.
 */
package app.settings;

import android.content.SharedPreferences;

import app.store.AppStore;

import com.google.android.gms.internal.play_billing.a3_2;

public final class MusicPreferences extends AppStore {
    /**
     * These keys are removed on first access; the loop in getInstance2 walks exactly 13 entries,
     * so that bound must follow this array's length.
     */
    public static final String[] obsoleteKeys = {"preference_clear_preference", "preference_music_set", "preference_music_id", "preference_tab_id", "preference_sleep_time_custom", "preference_sleep_time", "preference_sleep_end_time", "preference_gide_playlist", "preference_gide_count", "preference_skin_color_two", "preference_gide_index", "preference_desk_lrc_is_preset_type", "preference_open_count"};
    public static volatile MusicPreferences instance;

    public MusicPreferences(String name) {
        super(name);
    }

    public final int getAfterTimerOperation() {
        return getIntPref("preference_after_timer_operation", 1);
    }

    public static MusicPreferences getInstance2() {
        if (instance == null) {
            synchronized (MusicPreferences.class) {
                if (instance == null) {
                    MusicPreferences pref = new MusicPreferences("music_preference");
                    SharedPreferences preferences = pref.getPreferences();
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // All removals go through one editor, and apply runs only if at least one
                        // key was present, so a file with no obsolete keys is not rewritten.
                        boolean modified = false;
                        for (int i = 0; i < 13; i++) {
                            String key = obsoleteKeys[i];
                            if (pref.hasPreference(key)) {
                                editor.remove(key);
                                modified = true;
                            }
                        }
                        if (modified) {
                            editor.apply();
                        }
                    }
                    instance = pref;
                    // The install version is written only when absent, so an existing
                    // install_version is never overwritten here.
                    if (!pref.hasPreference("install_version")) {
                        pref.putIntPref(758, "install_version");
                    }
                }
            }
        }
        return instance;
    }

    public static String getSortReverseKey(int i, boolean shouldGroup) {
        // Grouped selections share one key; otherwise the key is built from the list id by a3_2.g.
        if (shouldGroup) {
            return "pref_select_sort_reverse";
        }
        return a3_2.g(i, "pref_sort_reverse");
    }

    public static String getSortStyleKey(int i, boolean shouldGroup) {
        if (shouldGroup) {
            return "pref_music_select_sort_style";
        }
        return a3_2.g(i, "pref_sort_style");
    }

    public final boolean isEffectEnabled() {
        return getBooleanPref("preference_effect_enable", false);
    }

    public final int getEffectType() {
        return getIntPref("preference_effect_type", 2);
    }

    public final int getLyricColor() {
        return getIntPref("preference_lyric_color", -9371);
    }

    public final int getLyricTextSize() {
        return getIntPref("preference_lyric_text_size", 16);
    }

    public final int getMusicPlayIndex() {
        return getIntPref("preference_music_play_index", 0);
    }

    public final int getQueueSearchMode() {
        // The default depends on the stored install version: e.g. 758 gives 1, while 635 or lower
        // gives 0, and so does the fallback of 100 when no version is stored.
        return getIntPref("queue_for_searching", getIntPref("install_version", 100) > 635 ? 1 : 0);
    }

    public final boolean isSortReverse(int i, boolean shouldGroup) {
        boolean defaultValue;
        String key = getSortReverseKey(i, shouldGroup);
        // A stored per-list value wins; otherwise the default comes from legacy keys, first
        // pref_sort_recent_add_reverse for list -3 and then pref_sort_reverse, and is false if
        // neither exists.
        if (i == -3 && hasPreference("pref_sort_recent_add_reverse")) {
            defaultValue = getBooleanPref("pref_sort_recent_add_reverse", true);
        } else if (hasPreference("pref_sort_reverse")) {
            defaultValue = getBooleanPref("pref_sort_reverse", false);
        } else {
            defaultValue = false;
        }
        return getBooleanPref(key, defaultValue);
    }

    public final String getSortStyle(int i, boolean shouldGroup) {
        String style;
        String key = getSortStyleKey(i, shouldGroup);
        String dateStyle = "date";
        // Fallback order is the legacy recent-add style for -3, then the legacy global style, then
        // a choice by id: e.g. -5 gives track, -3 gives date, grouped or id 0 or below gives
        // title, and an ungrouped id such as 7 gives custom.
        if (i == -3 && hasPreference("pref_sort_recent_add_style")) {
            style = getStringPref("pref_sort_recent_add_style", dateStyle);
        } else if (hasPreference("pref_sort_style")) {
            style = getStringPref("pref_sort_style", "title");
        } else if (i == -5) {
            style = "track";
        } else if (i == -3) {
            style = dateStyle;
        } else if (shouldGroup || i <= 0) {
            style = "title";
        } else {
            style = "custom";
        }
        return getStringPref(key, style);
    }

    public final int getViewAs(int i) {
        // The list id is appended to the key, e.g. id 3 reads preference_view_as3.
        return getIntPref("preference_view_as" + i, 0);
    }

    // The older screens read and write this store under the plain names of the older store
    // (app.color.MusicPreferences); putInt and putIntValue take the value first, as putIntPref does.

    public final boolean getBoolean(String key, boolean defValue) {
        return getBooleanPref(key, defValue);
    }

    public final boolean getBooleanValue(String key, boolean defValue) {
        return getBooleanPref(key, defValue);
    }

    public final void putBoolean(String key, boolean value) {
        putBooleanPref(key, value);
    }

    public final int getInt(String key, int defValue) {
        return getIntPref(key, defValue);
    }

    public final int getIntValue(String key, int defValue) {
        return getIntPref(key, defValue);
    }

    public final void putInt(int value, String key) {
        putIntPref(value, key);
    }

    public final void putIntValue(int value, String key) {
        putIntPref(value, key);
    }

    public final float getFloat(String key, float defValue) {
        return getFloatPref(key, defValue);
    }

    public final void putFloat(String key, float value) {
        putFloatPref(key, value);
    }

    public final String getString(String key, String defValue) {
        return getStringPref(key, defValue);
    }

    public final void putString(String key, String value) {
        putStringPref(key, value);
    }
}
