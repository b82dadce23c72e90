/*
 * Stores the video player's settings in a private SharedPreferences file and exposes each one
 * through a typed getter and setter. The single shared instance comes from getInstance. Its
 * constructor opens the file through the application held by AppActivityTracker, copies two legacy
 * values to new keys, and only then deletes the legacy keys, an order that keeps those values from
 * being lost. Each setter writes one key with apply(), so getters see the value at once while the
 * disk write happens in the background. Each getter supplies its own default for a key that was
 * never written.
 */
package app.video.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppActivityTracker;

public class VideoSettings {

    /**
     * Keys deleted at construction. migrateLegacyKeys first copies the first two to new keys; the
     * third is dropped without a copy.
     */
    private final static String[] legacyKeys = new String[]{"key_safe_password_num", "key_lock_style_value", "key_video_sort"};
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile VideoSettings instance;
    private SharedPreferences preferences;

    /**
     * AppActivityTracker must already hold the application, or opening the preferences fails.
     */
    public VideoSettings() {
        preferences = AppActivityTracker.getInstance().getApplication().getSharedPreferences("videoplayer_preference", Context.MODE_PRIVATE);
        migrateLegacyKeys();
        removeObsoleteKeys();
    }

    /**
     * Private key methods keep each key string in one place, shared by its getter and setter.
     */
    private String keyRememberAspectRatio() {
        return "video_setting_remember_aspect_ratio";
    }

    private String keyRememberSubtitle() {
        return "video_setting_remember_subtitle_setting";
    }

    private String keyScrollLastMedia() {
        return "video_setting_scroll_last_media";
    }

    private String keyShowSuffix() {
        return "video_setting_show_suffix";
    }

    private String keyShowLastPlay() {
        return "setting_show_last_play";
    }

    private String keySubtitleLanguage() {
        return "subtitle_language";
    }

    private String keyFolderSortReverse() {
        return "pref_video_folder_sort_reverse";
    }

    private String keyFolderSortStyle() {
        return "pref_video_folder_sort_style";
    }

    private String keyPlayMode() {
        return "video_list_preference_play_mode";
    }

    private String keySortReverse() {
        return "pref_video_sort_reverse";
    }

    private void migrateLegacyKeys() {
        // Copies the legacy password and lock style values to their current keys.
        if (preferences.contains("key_safe_password_num") && getSafePassword() != null) {
            setHidePassword(getSafePassword());
        }
        // The lock style is written to key_lock_sytle, the key getLockStyle reads. Checking
        // contains first means the default 0 is never copied.
        if (preferences.contains("key_lock_style_value")) {
            setLockStyle(preferences.getInt("key_lock_style_value", 0));
        }
    }

    private String keySortStyle() {
        return "pref_video_sort_style";
    }

    private String keyAspectRatio() {
        return "video_aspect_ratio";
    }

    private String keyShowBattery() {
        return "video_setting_display_show_battery";
    }

    /**
     * All removals go into one editor, which is applied only if some key was present, so an
     * ordinary start writes nothing.
     */
    private void removeObsoleteKeys() {
        SharedPreferences.Editor editor = preferences.edit();
        boolean removed = false;
        for (String key : legacyKeys) {
            if (preferences.contains(key)) {
                editor.remove(key);
                removed = true;
            }
        }
        if (removed) {
            editor.apply();
        }
    }

    private String keyShowCurrentTime() {
        return "video_setting_display_show_current_time";
    }

    private String keyShowRemaining() {
        return "video_setting_display_show_remaining";
    }

    private String keyShowTop() {
        return "video_setting_display_show_top";
    }

    public static VideoSettings getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (VideoSettings.class) {
                if (instance == null) {
                    instance = new VideoSettings();
                }
            }
        }
        return instance;
    }

    private String keyBrightness() {
        return "preference_play_brightness";
    }

    private String keyRememberBrightness() {
        return "video_setting_remember_brightness";
    }

    /**
     * Constant false, with no stored value behind it.
     */
    public boolean isDisabledFeature() {
        return false;
    }

    private String keyDoubleTap() {
        return "video_setting_double_tap";
    }

    private String keyMarkLastMedia() {
        return "video_setting_mark_last_media";
    }

    public boolean isMarkLastMedia() {
        return preferences.getBoolean(keyMarkLastMedia(), false);
    }

    public void setRememberSubtitle(boolean value) {
        preferences.edit().putBoolean(keyRememberSubtitle(), value).apply();
    }

    public void setScrollLastMedia(boolean value) {
        preferences.edit().putBoolean(keyScrollLastMedia(), value).apply();
    }

    public boolean isRememberAspectRatio() {
        return preferences.getBoolean(keyRememberAspectRatio(), false);
    }

    public void setShowSuffix(boolean enable) {
        preferences.edit().putBoolean(keyShowSuffix(), enable).apply();
    }

    public void setShowLastPlay(boolean value) {
        preferences.edit().putBoolean(keyShowLastPlay(), value).apply();
    }

    public boolean isRememberSubtitle() {
        // Defaults to true, unlike most display flags in this class, which default to false.
        return preferences.getBoolean(keyRememberSubtitle(), true);
    }

    public void setShowRecentOnHome(boolean value) {
        preferences.edit().putBoolean("show_recent_on_home", value).apply();
    }

    public void setSubtitleColor(int value) {
        preferences.edit().putInt("subtitle_color", value).apply();
    }

    public boolean isScrollLastMedia() {
        return preferences.getBoolean(keyScrollLastMedia(), false);
    }

    public void setSubtitleEnabled(boolean subtitleEnable) {
        preferences.edit().putBoolean("subtitle_enable", subtitleEnable).apply();
    }

    public void setSubtitleLanguage(String value) {
        preferences.edit().putString(keySubtitleLanguage(), value).apply();
    }

    public boolean isShowSuffix() {
        return preferences.getBoolean(keyShowSuffix(), false);
    }

    public void setSubtitleSize(int subtitleSize) {
        preferences.edit().putInt("subtitle_size", subtitleSize).apply();
    }

    public void setFolderSortReverse(boolean folderSortReverse) {
        preferences.edit().putBoolean(keyFolderSortReverse(), folderSortReverse).apply();
    }

    public boolean isShowRecentOnHome() {
        // Defaults to true when never set.
        return preferences.getBoolean("show_recent_on_home", true);
    }

    public void setFolderSortStyle(String folderSortStyle) {
        preferences.edit().putString(keyFolderSortStyle(), folderSortStyle).apply();
    }

    public int getSubtitleColor() {
        // The default 0xffffffff is opaque white in ARGB.
        return preferences.getInt("subtitle_color", 0xffffffff);
    }

    public void setPlayMode(int playMode) {
        preferences.edit().putInt(keyPlayMode(), playMode).apply();
    }

    public boolean isSubtitleEnabled() {
        return preferences.getBoolean("subtitle_enable", true);
    }

    public void setVideoSize(int videoSize) {
        preferences.edit().putInt("setting_video_size", videoSize).apply();
    }

    public String getSubtitleLanguage() {
        // Returns null when no language was ever saved.
        return preferences.getString(keySubtitleLanguage(), null);
    }

    public void setSortReverse(boolean isVideoSortReverse) {
        preferences.edit().putBoolean(keySortReverse(), isVideoSortReverse).apply();
    }

    public void setSortStyle(String sortStyle) {
        preferences.edit().putString(keySortStyle(), sortStyle).apply();
    }

    public int getSubtitleSize() {
        // Default subtitle size is 18.
        return preferences.getInt("subtitle_size", 18);
    }

    public int getDisplayStyle() {
        return preferences.getInt("key_video_display_style", 1);
    }

    public boolean isFolderSortReverse() {
        return preferences.getBoolean(keyFolderSortReverse(), false);
    }

    public String getFolderSortStyle() {
        // Defaults to the "video_folder_name" style.
        return preferences.getString(keyFolderSortStyle(), "video_folder_name");
    }

    public int getPlayMode() {
        // Returns 2 when no play mode was saved.
        return preferences.getInt(keyPlayMode(), 2);
    }

    public int getVideoSize() {
        return preferences.getInt("setting_video_size", 0);
    }

    public boolean isSortReverse() {
        return preferences.getBoolean(keySortReverse(), false);
    }

    public boolean isAskAutoPlay() {
        return preferences.getBoolean("key_ask_auto_play", true);
    }

    public String getSortStyle() {
        // Defaults to the "video_date" style.
        return preferences.getString(keySortStyle(), "video_date");
    }

    public boolean isAutoPlayNext() {
        return preferences.getBoolean("setting_auto_play_next", true);
    }

    public int getAspectRatio() {
        return preferences.getInt(keyAspectRatio(), 0);
    }

    public boolean isFirstTimeVideo() {
        // Stays true until markFirstTimeDone writes false.
        return preferences.getBoolean("first_time_video", true);
    }

    public boolean isShowBattery() {
        return preferences.getBoolean(keyShowBattery(), false);
    }

    public void setAskAutoPlay(boolean val) {
        preferences.edit().putBoolean("key_ask_auto_play", val).apply();
    }

    public boolean isShowCurrentTime() {
        return preferences.getBoolean(keyShowCurrentTime(), false);
    }

    public void setAspectRatio(int value) {
        preferences.edit().putInt(keyAspectRatio(), value).apply();
    }

    public void setAutoPlayNext(boolean value) {
        preferences.edit().putBoolean("setting_auto_play_next", value).apply();
    }

    public boolean isShowRemaining() {
        return preferences.getBoolean(keyShowRemaining(), false);
    }

    public void setShowBattery(boolean value) {
        preferences.edit().putBoolean(keyShowBattery(), value).apply();
    }

    public void setShowCurrentTime(boolean value) {
        preferences.edit().putBoolean(keyShowCurrentTime(), value).apply();
    }

    public boolean isShowTop() {
        return preferences.getBoolean(keyShowTop(), true);
    }

    public void setShowRemaining(boolean value) {
        preferences.edit().putBoolean(keyShowRemaining(), value).apply();
    }

    public void setShowTop(boolean value) {
        preferences.edit().putBoolean(keyShowTop(), value).apply();
    }

    public String getSafePassword() {
        // Reads the legacy key, which the constructor removes. Once an instance exists this
        // returns null; migrateLegacyKeys calls it before that removal.
        return preferences.getString("key_safe_password_num", null);
    }

    public boolean isPlayingNightMode() {
        return preferences.getBoolean("playing_night_mode", false);
    }

    public void markFirstTimeDone() {
        preferences.edit().putBoolean("first_time_video", false).apply();
    }

    public int getLockStyle() {
        // The key spelling key_lock_sytle is shared with setLockStyle and migrateLegacyKeys and
        // must stay identical in all three.
        return preferences.getInt("key_lock_sytle", 0);
    }

    public void setHidePassword(String value) {
        preferences.edit().putString("key_hide_password", value).apply();
    }

    public void setLockStyle(int value) {
        preferences.edit().putInt("key_lock_sytle", value).apply();
    }

    public float getBrightness() {
        // -1 marks that no brightness was ever saved.
        return preferences.getFloat(keyBrightness(), -1.0f);
    }

    public void setBrightness(float value) {
        preferences.edit().putFloat(keyBrightness(), value).apply();
    }

    public void setRememberBrightness(boolean value) {
        preferences.edit().putBoolean(keyRememberBrightness(), value).apply();
    }

    public boolean isRememberBrightness() {
        return preferences.getBoolean(keyRememberBrightness(), true);
    }

    public void setResumePlayVideo(int value) {
        preferences.edit().putInt("setting_resume_play_video", value).apply();
    }

    public int getResumePlayVideo() {
        // Returns 2 when never set.
        return preferences.getInt("setting_resume_play_video", 2);
    }

    public void setResumeStatusOpen(boolean isOpen) {
        preferences.edit().putBoolean("setting_resume_status_open", isOpen).apply();
    }

    public boolean isResumeStatusOpen() {
        return preferences.getBoolean("setting_resume_status_open", true);
    }

    public void setScreenOrientation(int value) {
        preferences.edit().putInt("setting_screen_orientation", value).apply();
    }

    public int getScreenOrientation() {
        // Returns 0 by default. VideoDisplayHelper maps 1 to portrait, 2 to landscape, and every
        // other value, including 0, to sensor rotation.
        return preferences.getInt("setting_screen_orientation", 0);
    }

    //获取当前模式
    public int getBackgroundPlay() {
        return preferences.getInt("setting_background_play", 0);
    }

    public void setBackgroundPlay(int value) {
        preferences.edit().putInt("setting_background_play", value).apply();
    }

    public void setDoubleTap(boolean isDoubleTap) {
        preferences.edit().putBoolean(keyDoubleTap(), isDoubleTap).apply();
    }

    public boolean isDoubleTap() {
        // Defaults to true when never set.
        return preferences.getBoolean(keyDoubleTap(), true);
    }

    public void setMarkLastMedia(boolean markLastMedia) {
        preferences.edit().putBoolean(keyMarkLastMedia(), markLastMedia).apply();
    }

    public void setRememberAspectRatio(boolean rememberAspectRatio) {
        preferences.edit().putBoolean(keyRememberAspectRatio(), rememberAspectRatio).apply();
    }
}
