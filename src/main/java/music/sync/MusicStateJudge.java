/*
 * Predicate run over database entries during a sync. It returns true for a record that should be
 * hidden: a threshold or ringtone rule applies, or its file no longer exists. It also changes
 * state as it goes: records it hides get type 2 and a timestamp, and records that were type 2 and
 * pass again get type 1 and a zero timestamp. Each changed record goes into the shared output
 * array under its id, for the caller to write back.
 */
package music.sync;

import android.util.Log;
import android.util.SparseArray;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import app.util4.FileUtil;
import util.Logger;

import java.util.Map;

import app.color.MusicPreferences;

public class MusicStateJudge implements CollectionUtils.Predicate {
    private boolean excludeHidden;
    private boolean minSizeEnabled;
    private int minSize;
    private boolean minDurationEnabled;
    private int minDuration;
    private SparseArray output;

    /**
     * Preferences are read once here, so one instance applies the settings current at
     * construction.
     */
    public MusicStateJudge(SparseArray output) {
        this.output = output;
        minSizeEnabled = MusicPreferences.getInstance().isIgnore60Seconds();
        minSize = MusicPreferences.getInstance().getExcludeDuration();
        minDurationEnabled = MusicPreferences.getInstance().isExcludeBySize();
        minDuration = MusicPreferences.getInstance().getExcludeSize();
        excludeHidden = MusicPreferences.getInstance().isIgnoreRingtone();
    }

    @Override
    public boolean matches(Object entry) {
        return judge((Map.Entry) entry);
    }

    public boolean judge(Map.Entry entry) {
        Music music = (Music) entry.getValue();
        // Touches the disk for every database record checked.
        boolean exists = FileUtil.exists2(music.getGenres());
        boolean hidden = false;

        if (minSizeEnabled && music.getDuration() < minSize ||
                minDurationEnabled && music.getDateAdded() < minDuration ||
                excludeHidden && music.isRingtone || !exists) {
            hidden = true;
        }

        if (hidden) {
            // A type 0 record is hidden only when its file is missing, so the threshold rules
            // never change it. A record already at type 2 stays as it is and is not recorded
            // again.
            if (music.getMediaType() == 1 || !exists && music.getMediaType() == 0) {
                music.setMediaType(2);
                music.setDateTaken(System.currentTimeMillis());
                this.output.put(music.getId(), music);
            }
        } else if (music.getMediaType() == 2) {
            music.setMediaType(1);
            music.setDateTaken(0L);
            this.output.put(music.getId(), music);

            if (Logger.DEBUG) {
                Log.e("MusicJudge", "add:" + music.getGenres());
            }
        }

        // A true result makes removeEntriesIf drop the entry, so the sync will not match scan
        // items against hidden records.
        return hidden;
    }
}
