/*
 * Reads and writes the playlist limit preference. That limit is either a time window in
 * milliseconds, or a track count when the stored time is 0. getPlaylistLimitTime decides which
 * mode applies. The index and text methods map the stored time back to a choice position 0–7 and a
 * label. setPlaylistLimit saves a choice, then notifies the queue and dispatches
 * PlaylistLimitEvent to the listeners of both queue engines.
 */
package app.executor;

import android.content.Context;

import audio.mp3.music.player.R;

import java.util.HashMap;
import java.util.Map;

import player.AudioController;
import app.task.PlayerQueueManager;

import app.color.MusicPreferences;

import preference.PreferenceBase;

public abstract class PlaylistTrackLimit {
    public static int getPlaylistLimitIndex() {
        long playlistLimitTime = getPlaylistLimitTime();
        // Windows are multiples of 86400000 ms (one day): 7, 30, 90, 180 and 360 days map to 1–5.
        // -1 maps to 6 and any other value, including 0, maps to 7.
        if (playlistLimitTime == 86400000) {
            return 0;
        }
        if (playlistLimitTime == 604800000) {
            return 1;
        }
        if (playlistLimitTime == 2592000000L) {
            return 2;
        }
        if (playlistLimitTime == 7776000000L) {
            return 3;
        }
        if (playlistLimitTime == 15552000000L) {
            return 4;
        }
        if (playlistLimitTime == 31104000000L) {
            return 5;
        }
        return playlistLimitTime == -1 ? 6 : 7;
    }

    public static int getPlaylistTrackLimit() {
        return MusicPreferences.getInstance().getInt("preference_playlist_track_limit", -1);
    }

    public static String getPlaylistLimitText(Context context) {
        long playlistLimitTime = getPlaylistLimitTime();
        if (playlistLimitTime == 86400000) {
            return context.getString(R.string.playlist_limit_day);
        }
        if (playlistLimitTime == 604800000) {
            return context.getString(R.string.playlist_limit_week);
        }
        if (playlistLimitTime == 2592000000L) {
            return context.getString(R.string.playlist_limit_month);
        }
        if (playlistLimitTime == 7776000000L) {
            return context.getString(R.string.playlist_limit_month_3);
        }
        if (playlistLimitTime == 15552000000L) {
            return context.getString(R.string.playlist_limit_month_6);
        }
        if (playlistLimitTime == 31104000000L) {
            return context.getString(R.string.playlist_limit_year);
        }
        if (playlistLimitTime == -1) {
            return context.getString(R.string.playlist_limit_forever);
        }
        // Track-count mode: a positive count is shown as a number, otherwise the default label is
        // used.
        int effectiveTrackLimit = getEffectiveTrackLimit();
        return effectiveTrackLimit > 0 ? String.valueOf(effectiveTrackLimit) : context.getString(R.string.playlist_track_limit_default);
    }

    public static int getEffectiveTrackLimit() {
        // The track count applies only when the time is 0; in any time mode this returns -1.
        return getPlaylistLimitTime() == 0 ? getPlaylistTrackLimit() : -1;
    }

    public static long getPlaylistLimitTime() {
        PreferenceBase musicPreferences = MusicPreferences.getInstance();
        // A stored time key always wins. With neither key present, the default is 15552000000 (180
        // days). With only the track-count key present, the result is 0, meaning count mode.
        return (musicPreferences.contains("playlist_track_limit_time") || !musicPreferences.contains("preference_playlist_track_limit")) ? musicPreferences.getLong("playlist_track_limit_time", 15552000000L) : 0;
    }

    /**
     * index follows getPlaylistLimitIndex positions, and any index outside 0–6 selects count
     * mode. Example: index = 7, count = 50 stores time 0 and count 50, which then reads back as
     * index 7. count is stored only in count mode.
     */
    public static void setPlaylistLimit(int index, int count) {
        long timeLimit;
        switch (index) {
            case 0:
                timeLimit = 86400000;
                break;
            case 1:
                timeLimit = 604800000;
                break;
            case 2:
                timeLimit = 2592000000L;
                break;
            case 3:
                timeLimit = 7776000000L;
                break;
            case 4:
                timeLimit = 15552000000L;
                break;
            case 5:
                timeLimit = 31104000000L;
                break;
            case 6:
                timeLimit = -1;
                break;
            default:
                timeLimit = 0;
                break;
        }
        Map hashMap = new HashMap();
        hashMap.put("playlist_track_limit_time", timeLimit);
        if (timeLimit == 0) {
            hashMap.put("preference_playlist_track_limit", count);
        }
        MusicPreferences.getInstance().putAll(hashMap);
        AudioController.getInstance().notifyQueueChanged();
        AudioController.getInstance().dispatchEvent(new PlaylistLimitEvent());
        // The newer screens listen to the newer queue manager.
        PlayerQueueManager.getInstance().notifyListeners(new PlaylistLimitEvent());
    }

    /**
     * Empty marker event, dispatched only after the new limit is saved.
     */
    public static final class PlaylistLimitEvent {
    }
}
