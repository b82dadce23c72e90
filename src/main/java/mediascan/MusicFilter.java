/*
 * Decides for each map entry holding a Music value whether that track is excluded, using
 * thresholds read from MusicPreferences once at construction. test returns true to exclude, and a
 * missing file always excludes. Tracks whose media type changes are also put by id into the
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
        boolean exists = ViewUtils.fileExists(music.filePath);
        boolean shouldExclude = (this.ignoreShortMusic && music.duration < this.minDurationMs) || (this.excludeBySize && music.size < this.minSizeKb) || (this.ignoreRingtone && music.isRingtone) || !exists;
        int state = music.mediaType;
        if (shouldExclude) {
            // An excluded track is recorded only when its media type is 1, or when its file is
            // missing and its type is 0. Either case becomes type 2 with the state time set to
            // now, while a type-2 track that still fails is left untouched.
            if (state != 1 && (exists || state != 0)) {
                return shouldExclude;
            }
            music.mediaType = 2;
            music.stateModifyTime = System.currentTimeMillis();
            this.accept.put(music.id, music);
        } else if (state == 2) {
            music.mediaType = 1;
            music.stateModifyTime = 0;
            this.accept.put(music.id, music);
            boolean debug = AppLog.inCompany;
        }
        return shouldExclude;
    }
}
