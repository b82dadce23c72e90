/*
 * Process-wide accessor for the player's private preference file. The first getInstance call
 * builds it, and the constructor migrates old keys before any getter runs. The saved password and
 * lock style are copied to their current keys, then the three legacy keys are removed. Getters and
 * setters then read and write single keys with fixed defaults.
 */
package app.player2;

import android.content.Context;
import android.content.SharedPreferences;

import app.core2.ActivityTracker;
import app.executor.PlaylistTrackLimit;

import util.StringUtils;

public final class AppSettings {

    public static AppSettings instance;

    public final SharedPreferences preferences;
    public static final String[] legacyKeys = new String[]{
            "key_safe_password_num",
            "key_lock_style_value",
            "key_video_sort"
    };

    public AppSettings() {
        Context context = ActivityTracker.getInstance().getApplication();
        preferences =
                context.getSharedPreferences("videoplayer_preference", Context.MODE_PRIVATE);

        // Copies only a non-null password, so a stored null never overwrites key_hide_password.
        if (preferences.contains("key_safe_password_num") && preferences.getString("key_safe_password_num", null) != null) {
            String password = preferences.getString("key_safe_password_num", null);
            preferences.edit().putString("key_hide_password", password).apply();
        }
        if (preferences.contains("key_lock_style_value"))
            StringUtils.putInt(preferences, "key_lock_sytle", preferences.getInt("key_lock_style_value", 0));

        // Removal runs after the copies above, so the old values are read before they go. One
        // apply covers all removals, and no write is made if no legacy key exists.
        SharedPreferences.Editor editor = preferences.edit();
        boolean changed = false;
        for (int i = 0; i < 3; i++) {
            String key = legacyKeys[i];
            if (preferences.contains(key)) {
                editor.remove(key);
                changed = true;
            }
        }
        if (changed)
            editor.apply();

    }

    /**
     * Double-checked creation under the class lock, so the constructor's migration runs once.
     */
    public static AppSettings getInstance() {
        if (instance == null)
            synchronized (AppSettings.class) {
                if (instance == null)
                    instance = new AppSettings();
            }
        return instance;
    }

    public void setScreenOrientation(int value) {
        StringUtils.putInt(preferences, "setting_screen_orientation", value);
    }

    public void setBackgroundPlay(int value) {
        StringUtils.putInt(preferences, "setting_background_play", value);
    }

    /**
     * Defaults to 2 when the key has never been written.
     */
    public int getResumePlayVideo() {
        return preferences.getInt("setting_resume_play_video", 2);
    }

    public boolean isResumeStatusOpen() {
        return preferences.getBoolean("setting_resume_status_open", true);
    }

    public int getScreenOrientation() {
        return preferences.getInt("setting_screen_orientation", 0);
    }

    public boolean isMarkLastMedia() {
        return preferences.getBoolean("video_setting_mark_last_media", false);
    }

    public boolean isRememberSubtitle() {
        return preferences.getBoolean("video_setting_remember_subtitle_setting", true);
    }

    public boolean isSubtitleEnabled() {
        return preferences.getBoolean("subtitle_enable", true);
    }

    // The play mode of the video lists, 2 until one is chosen (the key PlayerManager writes).
    public int getPlayMode() {
        return preferences.getInt("video_list_preference_play_mode", 2);
    }

    // How many videos the recently and most played lists show: the list track limit chosen in the
    // settings, -1 for no limit.
    public int getListLimit() {
        return PlaylistTrackLimit.getPlaylistTrackLimit();
    }

    // How long the first video engine fades its volume in and out, in milliseconds: 1.5 seconds,
    // as the newer engine's fades (FadeTask); no setting changes it.
    public int getFadeDuration() {
        return 1500;
    }
}
