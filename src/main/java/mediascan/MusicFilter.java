/*
 * Decides for each map entry holding a Music value whether that track is excluded, using
 * thresholds read from MusicPreferences once at construction. test returns true to exclude, and a
 * missing file always excludes. Tracks whose filterState changes are also put by id into the
 * accept array passed in.
 */
package mediascan;

import android.util.SparseArray;

import java.util.Map;

import app.equalizer2.Music;

import app.core2.AppLog;
import app.core2.Predicate;
import app.core2.ViewUtils;

import app.settings.MusicPreferences;

public final class MusicFilter implements Predicate {

    public final SparseArray accept;
    public final boolean ignoreShortMusic;
    public final int minDurationMs;
    public final boolean excludeBySize;
    public final int minSizeKb;
    public final boolean ignoreRingtone;

    public MusicFilter(SparseArray sparseArray) {
        this.accept = sparseArray;
        this.ignoreShortMusic = MusicPreferences.getInstance2().getBoolean("pref_ignore_60seconds_music", false);
        this.minDurationMs = MusicPreferences.getInstance2().getInt("pref_exclude_music_duration", 60000);
        this.excludeBySize = MusicPreferences.getInstance2().getBoolean("pref_exclude_music_by_size", true);
        this.minSizeKb = MusicPreferences.getInstance2().getInt("pref_exclude_music_size", 51200);
        this.ignoreRingtone = MusicPreferences.getInstance2().getBoolean("pref_ignore_rington", false);
    }

    @Override
    public final boolean test(Object obj) {
        Music music = (Music) ((Map.Entry) obj).getValue();
        boolean exists = ViewUtils.fileExists(music.folder);
        boolean shouldExclude = (this.ignoreShortMusic && music.discNumber < this.minDurationMs) || (this.excludeBySize && music.albumId < this.minSizeKb) || (this.ignoreRingtone && music.selected) || !exists;
        int state = music.filterState;
        if (shouldExclude) {
            // An excluded track is recorded only when its state is 1, or when its file is missing
            // and its state is 0. Either case becomes state 2 with lastPlayed set to now, while a
            // state-2 track that still fails is left untouched.
            if (state != 1 && (exists || state != 0)) {
                return shouldExclude;
            }
            music.filterState = 2;
            music.lastPlayed = System.currentTimeMillis();
            this.accept.put(music.id, music);
        } else if (state == 2) {
            music.filterState = 1;
            music.lastPlayed = 0;
            this.accept.put(music.id, music);
            boolean debug = AppLog.inCompany;
        }
        return shouldExclude;
    }
}
