/*
 * Typed getters and setters over a preference store named "music_preference", reached through
 * PreferenceBase's get/put helpers. A single instance is created lazily with double-checked
 * locking. Construction first deletes a fixed list of obsolete keys, and getInstance then records
 * an install version before publishing the instance. Most settings keep their key string in a
 * private method that the getter and setter share, so both always use the same key. Sort settings
 * build keys per view mode and fall back to older global keys when no per-mode value exists.
 */
package app.color;

import android.content.SharedPreferences;
import android.os.Build;

import preference.PreferenceBase;
import app.util4.VersionUtils;

public class MusicPreferences extends PreferenceBase {

    /**
     * Each key listed here is deleted from the store whenever the singleton is first created.
     * Adding a key that is still in use would wipe its value on every process start.
     */
    private static final String[] obsoleteKeys = {
            "preference_clear_preference",
            "preference_music_set",
            "preference_music_id",
            "preference_tab_id",
            "preference_sleep_time_custom",
            "preference_sleep_time",
            "preference_sleep_end_time",
            "preference_gide_playlist",
            "preference_gide_count",
            "preference_skin_color_two",
            "preference_gide_index",
            "preference_desk_lrc_is_preset_type",
            "preference_open_count"
    };

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed and initialised
     * instance.
     */
    private static volatile MusicPreferences instance;

    private MusicPreferences() {
        super("music_preference");
            // Runs inside the constructor, so obsolete keys are gone before any getter can read
            // the store.
            removeObsoleteKeys();
    }

    public static MusicPreferences getInstance() {
        if (instance == null) {
            synchronized (MusicPreferences.class) {
                if (instance == null) {
                    // The install version is written before the instance is assigned, so no caller
                    // can obtain an instance that lacks it.
                    MusicPreferences created = new MusicPreferences();
                    created.initInstallVersion();
                    instance = created;
                }
            }
        }
        return instance;
    }

    private void initInstallVersion() {
        // Writes 755 only when the key is absent and never overwrites an existing value.
        // getQueueForSearching relies on this value.
        if (!contains("install_version")) {
            putInt("install_version", 755);
        }
    }

    private void removeObsoleteKeys() {
        SharedPreferences preferences = getPreferences();
        // A null store means there is nothing to purge.
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Tracks whether anything was removed, so apply is called only when the editor holds
        // changes.
        boolean changed = false;
        for (String key : obsoleteKeys) {
            if (contains(key)) {
                editor.remove(key);
                changed = true;
            }

        }
        if (changed) {
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply();
        }

    }

    public String getLocalCountry() {
        return getString("preference_local_country", "");
    }

    public void setLocalCountry(String localCountry) {
        putString("preference_local_country", localCountry);
    }

    public String getLocalLanguage() {
        return getString("preference_local_language", "");
    }

    public void setLocalLanguage(String localLanguage) {
        putString("preference_local_language", localLanguage);
    }

    private String musicPlayIndexKey() {
        return "preference_music_play_index";
    }

    public int getMusicPlayIndex() {
        return getInt(musicPlayIndexKey(), 0);
    }

    public void setMusicPlayIndex(int playIndex) {
        putInt(musicPlayIndexKey(), playIndex);
    }

    private String musicProgressKey() {
        return "preference_music_progress";
    }

    /**
     * Parses a stored "index&progress" string. For example "3&45000" gives {3, 45000}. With no
     * stored value, or a string that does not split into exactly two parts, the default {-1, 0} is
     * returned. A part that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    public int[] getMusicProgress() {
        String progress = getString(musicProgressKey(), null);
        int[] values = {-1, 0};
        if (progress != null) {
            String[] par = progress.split("&");
            if (par.length == 2) {
                values[0] = Integer.parseInt(par[0]);
                values[1] = Integer.parseInt(par[1]);
            }
        }
        return values;
    }

    public void setMusicProgress(int playIndex, int progress) {
        // Stored as one string so the index and progress are always read back together. The format
        // must stay in step with getMusicProgress.
        putString(musicProgressKey(), playIndex + "&" + progress);
    }

    private String playModeKey() {
        return "preference_play_mode";
    }

    public int getPlayMode() {
        return getInt(playModeKey(), 1);
    }

    public void setPlayMode(int playMode) {
        putInt(playModeKey(), playMode);
    }

    private String timerAfterPlayKey() {
        return "preference_timer_after_play";
    }

    public boolean isTimerAfterPlay() {
        return getBoolean(timerAfterPlayKey(), false);
    }

    public void setTimerAfterPlay(boolean timerAfterPlay) {
        putBoolean(timerAfterPlayKey(), timerAfterPlay);
    }

    private String afterTimerOperationKey() {
        return "preference_after_timer_operation";
    }

    public int getAfterTimerOperation() {
        return getInt(afterTimerOperationKey(), 1);
    }

    public void setAfterTimerOperation(int afterTimerOperation) {
        putInt(afterTimerOperationKey(), afterTimerOperation);
    }

    private String headsetInPlayKey() {
        return "preference_headset_in_play";
    }

    public boolean isHeadsetInPlay() {
        return getBoolean(headsetInPlayKey(), false);
    }

    private String headsetOutStopKey() {
        return "preference_headset_out_stop";
    }

    public boolean isHeadsetOutStop() {
        return getBoolean(headsetOutStopKey(), true);
    }

    private String headsetControlAllowKey() {
        return "preference_headset_control_allow";
    }

    public boolean isHeadsetControlAllow() {
        return getBoolean(headsetControlAllowKey(), true);
    }

    private String driveWarningKey() {
        return "preference_drive_warning";
    }

    public boolean isDriveWarning() {
        return getBoolean(driveWarningKey(), true);
    }

    public void setDriveWarning(boolean driveWarning) {
        putBoolean(driveWarningKey(), driveWarning);
    }

    private String bluetoothAutoStartKey() {
        return "preference_bluetooth_auto_start";
    }

    public boolean isBluetoothAutoStart() {
        return getBoolean(bluetoothAutoStartKey(), false);
    }

    private String bluetoothAutoStopKey() {
        return "preference_bluetooth_auto_stop";
    }

    public boolean isBluetoothAutoStop() {
        return getBoolean(bluetoothAutoStopKey(), true);
    }

    private String lockScreenKey() {
        return "preference_lock_screen";
    }

    public boolean isLockScreen() {
        // The default is true only when isSdkAtLeast(Q) is false, so new installs on Android 10
        // and later start with this off. An explicit stored value always wins.
        return getBoolean(lockScreenKey(), !VersionUtils.isSdkAtLeast(Build.VERSION_CODES.Q));
    }

    public void setLockScreen(boolean lockScreen) {
        putBoolean(lockScreenKey(), lockScreen);
    }

    public boolean isShortcutPermission() {
        return getBoolean("preference_shortcut_permission", true);
    }

    public void setShortcutPermission(boolean shortcutPermission) {
        putBoolean("preference_shortcut_permission", shortcutPermission);
    }

    public void setLockPermission(boolean lockPermission) {
        putBoolean("preference_lock_permission", lockPermission);
    }

    private String clickAddQueueKey() {
        return "preference_click_add_queue";
    }

    public boolean isClickAddQueue() {
        return getBoolean(clickAddQueueKey(), false);
    }

    /**
     * Returns the key string, not the setting. isTrackClickOperation reads the stored value.
     */
    public String getTrackClickOperation() {
        return "preference_track_click_operation";
    }

    public boolean isTrackClickOperation() {
        return getBoolean(getTrackClickOperation(), false);
    }

    private String shakeChangeMusicKey() {
        return "preference_shake_change_music";
    }

    public boolean isShakeChangeMusic() {
        return getBoolean(shakeChangeMusicKey(), false);
    }

    private String effectEnableKey() {
        return "preference_effect_enable";
    }

    public boolean isEffectEnable() {
        return getBoolean(effectEnableKey(), false);
    }

    public void setEffectEnable(boolean effectEnable) {
        putBoolean(effectEnableKey(), effectEnable);
    }

    private String effectTypeKey() {
        return "preference_effect_type";
    }

    public int getEffectType() {
        return getInt(effectTypeKey(), 2);
    }

    public void setEffectType(int effectType) {
        putInt(effectTypeKey(), effectType);
    }

    private String shakeLevelKey() {
        return "preference_shake_level";
    }

    public float getShakeLevel() {
        return getFloat(shakeLevelKey(), 0.5f);
    }

    public void setShakeLevel(float level) {
        putFloat(shakeLevelKey(), level);
    }

    private String playSpeedKey() {
        return "preference_play_speed";
    }

    public float getPlaySpeed() {
        return getFloat(playSpeedKey(), 1);
    }

    public void setPlaySpeed(float speed) {
        putFloat(playSpeedKey(), speed);
    }

    private String playPitchKey() {
        return "preference_play_pitch";
    }

    public float getPlayPitch() {
        return getFloat(playPitchKey(), 1);
    }

    public void setPlayPitch(float pitch) {
        putFloat(playPitchKey(), pitch);
    }

    private String volumeFadeKey() {
        return "preference_volume_fade";
    }

    public boolean isVolumeFade() {
        return getBoolean(volumeFadeKey(), false);
    }

    public void setVolumeFade(boolean volumeFade) {
        putBoolean(volumeFadeKey(), volumeFade);
    }

    private String excludeBySizeKey() {
        return "pref_exclude_music_by_size";
    }

    private String excludeDurationKey() {
        return "pref_exclude_music_duration";
    }

    private String excludeSizeKey() {
        return "pref_exclude_music_size";
    }

    private String ignoreRingtoneKey() {
        return "pref_ignore_rington";
    }

    private String ignore60SecondsKey() {
        return "pref_ignore_60seconds_music";
    }

    public boolean isExcludeBySize() {
        return getBoolean(excludeBySizeKey(), true);
    }

    public void setExcludeBySize(boolean excludeBySize) {
        putBoolean(excludeBySizeKey(), excludeBySize);
    }

    public int getExcludeDuration() {
        // The default is 60 * 1000 = 60000 in the stored unit.
        return getInt(excludeDurationKey(), 60 * 1000);
    }

    public void setExcludeDuration(int busDurationFilter) {
        putInt(excludeDurationKey(), busDurationFilter);
    }

    public int getExcludeSize() {
        // The default is 50 * 1024 = 51200 in the stored unit.
        return getInt(excludeSizeKey(), 50 * 1024);
    }

    public void setExcludeSize(int sizeFilter) {
        putInt(excludeSizeKey(), sizeFilter);
    }

    public boolean isIgnoreRingtone() {
        return getBoolean(ignoreRingtoneKey(), false);
    }

    public void setIgnoreRingtone(boolean ignoreRingtone) {
        putBoolean(ignoreRingtoneKey(), ignoreRingtone);
    }

    public int getQueueForSearching() {
        // The default depends on the install version. getInstance writes 755 when the key is
        // missing, and 755 > 635 gives 1. A store that already held a version of 635 or lower
        // gives 0.
        return getInt("queue_for_searching", getInstallVersion() > 635 ? 1 : 0);
    }

    public int getReserved() {
        return 0;
    }

    public boolean isReplaySong() {
        return getBoolean("preference_replay_song", false);
    }


    public boolean isIgnore60Seconds() {
        return getBoolean(ignore60SecondsKey(), false);
    }

    public void setIgnore60Seconds(boolean ignore60Seconds) {
        putBoolean(ignore60SecondsKey(), ignore60Seconds);
    }

    private String firstStartKey() {
        return "preference_first_start";
    }

    public boolean isFirstStart() {
        return getBoolean(firstStartKey(), true);
    }

    public void setFirstStart(boolean firstStart) {
        putBoolean(firstStartKey(), firstStart);
    }

    private String showDesktopLyricsKey() {
        return "show_desktop_lyrics";
    }

    public boolean isShowDesktopLyrics() {
        return getBoolean(showDesktopLyricsKey(), false);
    }

    public void setShowDesktopLyrics(boolean showDesktopLyrics) {
        putBoolean(showDesktopLyricsKey(), showDesktopLyrics);
    }

    private String folderSortReverseKey(boolean isMainOrSelect) {
        // true selects the "pref_select_…" key and false the plain folder key. Each has its own
        // stored value.
        return isMainOrSelect ? "pref_select_folder_sort_reverse" : "pref_folder_sort_reverse";
    }

    public boolean isFolderSortReverse(boolean isMainOrSelect) {
        return getBoolean(folderSortReverseKey(isMainOrSelect), false);
    }

    public void setFolderSortReverse(boolean reverse, boolean isMainOrSelect) {
        putBoolean(folderSortReverseKey(isMainOrSelect), reverse);
    }

    private String folderSortStyleKey() {
        return "pref_folder_sort_style";
    }

    public String getFolderSortStyle(boolean isMainOrSelect) {
        // Both variants default to "name" but keep separate values, chosen the same way as
        // folderSortReverseKey.
        return isMainOrSelect ? getString(selectFolderSortStyleKey(), "name") : getString(folderSortStyleKey(), "name");
    }

    public void setFolderSortStyle(String style, boolean isMainOrSelect) {
        String key = isMainOrSelect ? selectFolderSortStyleKey() : folderSortStyleKey();
        putString(key, style);
    }

    private String selectFolderSortStyleKey() {
        return "pref_select_folder_sort_style";
    }

    private String pagerIndexKey() {
        return "preference_pager_index";
    }

    public int getPagerIndex() {
        return getInt(pagerIndexKey(), 0);
    }

    public void setPagerIndex(int index) {
        putInt(pagerIndexKey(), index);
    }

    private String sortReverseKey(int viewMode, boolean isSelect) {
        // The + binds only to the non-select string. Every view mode therefore shares the single
        // key "pref_select_sort_reverse" when isSelect is true, while for example viewMode 5
        // without select gives "pref_sort_reverse5".
        return isSelect ? "pref_select_sort_reverse" : "pref_sort_reverse" + viewMode;
    }

    /**
     * The per-mode key wins when present. Otherwise the default comes from older keys: for
     * viewMode -3 the recent-add key (default true), then the global "pref_sort_reverse" key, then
     * false. The older keys are consulted for select lookups as well.
     */
    public boolean isSortReverse(int viewMode, boolean isSelect) {
        boolean value;
        if (viewMode == -3 && contains("pref_sort_recent_add_reverse")) {
            value = getBoolean("pref_sort_recent_add_reverse", true);
        } else if (contains("pref_sort_reverse")) {
            value = getBoolean("pref_sort_reverse", false);
        } else {
            value = false;
        }

        return getBoolean(sortReverseKey(viewMode, isSelect), value);
    }

    public void setSortReverse(int viewMode, boolean reverse, boolean isSelect) {
        putBoolean(sortReverseKey(viewMode, isSelect), reverse);
    }

    private String sortStyleKey(int viewMode, boolean isSelect) {
        // Same shape as sortReverseKey. viewMode -3 without select gives "pref_sort_style-3", and
        // every select lookup shares "pref_music_select_sort_style".
        return isSelect ? "pref_music_select_sort_style" : "pref_sort_style" + viewMode;
    }

    public String getSortStyle(int viewMode) {
        return resolveSortStyle(viewMode, false);
    }

    /**
     * Default chain when the per-mode key is absent: for viewMode -3, the recent-add key if
     * stored. Next comes the global "pref_sort_style" key if stored. Failing both, -5 gives
     * "track", -3 gives "date", a positive mode without select gives "custom", and anything else
     * gives "title". For example, viewMode 7 with nothing stored gives "custom", or "title" when
     * isSelect is true.
     */
    public String resolveSortStyle(int viewMode, boolean isSelect) {
        String value;
        if (viewMode == -3 && contains("pref_sort_recent_add_style")) {
            value = getString("pref_sort_recent_add_style", "date");
        } else if (contains("pref_sort_style")) {
            value = getString("pref_sort_style", "title");
        } else if (viewMode == -5) {
            value = "track";
        } else {
            value = viewMode == -3 ? "date" : (!isSelect && viewMode > 0) ? "custom" : "title";
        }
        return getString(sortStyleKey(viewMode, isSelect), value);
    }

    public void setSortStyle(int viewMode, String style) {
        setSortStyleMode(viewMode, style, false);
    }

    public void setSortStyleMode(int viewMode, String style, boolean isSelect) {
        putString(sortStyleKey(viewMode, isSelect), style);
    }

    public void resetSortConfig(int viewMode) {
        // Removes both the select and non-select style and reverse keys. The select keys are
        // shared across view modes, so resetting any one mode also clears select sorting for all
        // modes.
        remove(sortStyleKey(viewMode, true), sortStyleKey(viewMode, false), sortReverseKey(viewMode, true), sortReverseKey(viewMode, false));
    }

    private String albumSortReverseKey() {
        return "pref_album_sort_reverse";
    }

    public boolean isAlbumSortReverse() {
        return getBoolean(albumSortReverseKey(), false);
    }

    public void setAlbumSortReverse(boolean reverse) {
        putBoolean(albumSortReverseKey(), reverse);
    }

    private String albumSortStyleKey() {
        return "pref_album_sort_style";
    }

    public String getAlbumSortStyle() {
        return getString(albumSortStyleKey(), "album");
    }

    public void setAlbumSortStyle(String style) {
        putString(albumSortStyleKey(), style);
    }

    private String artistSortReverseKey() {
        return "pref_artist_sort_reverse";
    }

    public boolean isArtistSortReverse() {
        return getBoolean(artistSortReverseKey(), false);
    }

    public void setArtistSortReverse(boolean reverse) {
        putBoolean(artistSortReverseKey(), reverse);
    }

    private String artistSortStyleKey() {
        return "pref_artist_sort_style";
    }

    public String getArtistSortStyle() {
        return getString(artistSortStyleKey(), "artist");
    }

    public void setArtistSortStyle(String style) {
        putString(artistSortStyleKey(), style);
    }

    private String slidingSwitchKey() {
        return "preference_sliding_switch";
    }

    public boolean isSlidingSwitch() {
        return getBoolean(slidingSwitchKey(), true);
    }

    public void setSlidingSwitch(boolean slidingSwitch) {
        putBoolean(slidingSwitchKey(), slidingSwitch);
    }

    /**
     * Public so callers can use the key directly. Each view mode gets its own key, for example 2
     * gives "preference_show_shuffle_button_2".
     */
    public String showShuffleButtonKey(int viewMode) {
        return "preference_show_shuffle_button_" + viewMode;
    }

    public boolean isShowShuffleButton(int viewMode) {
        return getBoolean(showShuffleButtonKey(viewMode), true);
    }

    private String lyricColorKey() {
        return "preference_lyric_color";
    }

    public int getLyricColor() {
        return getInt(lyricColorKey(), 0xFFFFDB65);
    }

    public void setLyricColor(int color) {
        putInt(lyricColorKey(), color);
    }

    private String lyricTextSizeKey() {
        return "preference_lyric_text_size";
    }

    public int getLyricTextSize() {
        return getInt(lyricTextSizeKey(), 16);
    }

    public void setLyricTextSize(int textSize) {
        putInt(lyricTextSizeKey(), textSize);
    }

    public void setPlaylistAddPosition(int position) {
        putInt(playlistAddPositionKey(), position);
    }

    private String playlistAddPositionKey() {
        return "preference_playlist_add_position";
    }

    public int getPlaylistAddPosition() {
        return getInt(playlistAddPositionKey(), 0);
    }

    /**
     * One key per position, for example position 2 gives "preference_view_as2". The default is 0.
     */
    private String munuViewAsKey(int position) {
        return "preference_view_as" + position;
    }

    public void setViewAs(int position, int viewAs) {
        putInt(munuViewAsKey(position), viewAs);
    }

    public int getViewAs(int position) {
        return getInt(munuViewAsKey(position), 0);
    }

    private String rennoVioSizeKey() {
        return "preference_desk_lrc_size";
    }

    public int getRennoVioSize() {
        return getInt(rennoVioSizeKey(), 16);
    }

    public void setRennoVioSize(int size) {
        putInt(rennoVioSizeKey(), size);
    }

    private String rennoVioPresetColorKey() {
        return "preference_desk_lrc_preset_color_position";
    }

    public int getRennoVioPresetColor() {
        return getInt(rennoVioPresetColorKey(), 0);
    }

    public void setRennoVioPresetColor(int color) {
        putInt(rennoVioPresetColorKey(), color);
    }

    private String rennoVioCustomCurrentColorKey() {
        return "preference_desk_lrc_custom_current_color_position";
    }

    public int getRennoVioCustomCurrentColor() {
        return getInt(rennoVioCustomCurrentColorKey(), 0);
    }

    public void setRennoVioCustomCurrentColor(int position) {
        putInt(rennoVioCustomCurrentColorKey(), position);
    }

    private String rennoVioCustomNormalColorKey() {
        return "preference_desk_lrc_custom_normal_color_position";
    }

    public int getRennoVioCustomNormalColor() {
        return getInt(rennoVioCustomNormalColorKey(), 0);
    }

    public void setRennoVioCustomNormalColor(int position) {
        putInt(rennoVioCustomNormalColorKey(), position);
    }

    private String rennoVioAlphaKey() {
        return "preference_desk_lrc_alpha";
    }

    private String rennoVioPositionKey() {
        return "desk_lrc_position";
    }

    public void setRennoVioPosition(int position) {
        putInt(rennoVioPositionKey(), position);
    }

    /**
     * The caller supplies the default, because there is no fixed position until one has been
     * saved.
     */
    public int getRennoVioPosition(int defaultPosition) {
        return getInt(rennoVioPositionKey(), defaultPosition);
    }

    public float getRennoVioAlpha() {
        return getFloat(rennoVioAlphaKey(), 1.0f);
    }

    public void setRennoVioAlpha(float alpha) {
        putFloat(rennoVioAlphaKey(), alpha);
    }

    private String rennoVioLockKey() {
        return "preference_desk_lrc_lock";
    }

    public boolean isRennoVioLock() {
        return getBoolean(rennoVioLockKey(), false);
    }

    public void setRennoVioLock(boolean lock) {
        putBoolean(rennoVioLockKey(), lock);
    }

    private String introduceFirstStartKey() {
        return "introduce_first_start";
    }

    public boolean isIntroduceFirstStart() {
        return getBoolean(introduceFirstStartKey(), true);
    }

    public void setIntroduceFirstStart(boolean start) {
        putBoolean(introduceFirstStartKey(), start);
    }

    private String guideKey() {
        return "preference_guide";
    }

    public boolean isGuide() {
        return getBoolean(guideKey(), true);
    }

    public void setGuide(boolean guide) {
        putBoolean(guideKey(), guide);
    }

    private String lockTimeFormatKey() {
        return "preference_lock_time_format";
    }

    public int getLockTimeFormat() {
        return getInt(lockTimeFormatKey(), 2);
    }

    public void setLockTimeFormat(int format) {
        putInt(lockTimeFormatKey(), format);
    }

    private String tabKey() {
        return "preference_tab";
    }

    public String getTab() {
        // Returns null when no tab has been saved.
        return getString(tabKey(), null);
    }

    public void setTab(String tab) {
        putString(tabKey(), tab);
    }

    private String themeDialogKey() {
        return "theme_dialog";
    }

    public boolean isThemeDialog() {
        return getBoolean(themeDialogKey(), true);
    }

    public void setThemeDialog(boolean themeDialog) {
        putBoolean(themeDialogKey(), themeDialog);
    }

    private String mainTabIndexKey() {
        return "preference_main_tab_index";
    }

    public int getMainTabIndex() {
        return getInt(mainTabIndexKey(), 0);
    }

    public void setMainTabIndex(int index) {
        putInt(mainTabIndexKey(), index);
    }

    private String maxPlaylistTimeKey() {
        return "preference_max_playlist_time";
    }

    public long getMaxPlaylistTime() {
        return getLong(maxPlaylistTimeKey(), 0L);
    }

    public void setMaxPlaylistTime(long time) {
        putLong(maxPlaylistTimeKey(), time);
    }

    private String useEnglishKey() {
        return "preference_use_english";
    }

    public boolean isUseEnglish() {
        return getBoolean(useEnglishKey(), false);
    }

    public void setUseEnglish(boolean use) {
        putBoolean(useEnglishKey(), use);
    }

    public int getInstallVersion() {
        // getInstance writes this key before returning the first instance, so the fallback 100
        // only applies when the value is absent from the store.
        return getInt("install_version", 100);
    }
}
