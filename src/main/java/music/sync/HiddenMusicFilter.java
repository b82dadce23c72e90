/*
 * Predicate that matches a Music record to be hidden. It checks the record against two preference
 * thresholds and the ringtone flag.
 */
package music.sync;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import app.color.MusicPreferences;

public class HiddenMusicFilter implements CollectionUtils.Predicate {

    /**
     * Preferences are read once, when the filter is built, so a later settings change needs a new
     * instance. Each flag pairs with the value that the shouldHide checks compare against it.
     */
    private boolean minSizeEnabled = MusicPreferences.getInstance().isIgnore60Seconds();
    private int minSize = MusicPreferences.getInstance().getExcludeDuration();
    private boolean minDurationEnabled = MusicPreferences.getInstance().isExcludeBySize();
    private int minDuration = MusicPreferences.getInstance().getExcludeSize();
    private boolean excludeHidden = MusicPreferences.getInstance().isIgnoreRingtone();

    @Override
    public boolean matches(Object music) {
        return shouldHide((Music) music);
    }

    public boolean shouldHide(Music music) {
        // With the flag on and a threshold of 60000, a duration of 45000 hides the record here.
        // The second check compares getDateAdded, which the scan fills from the size column.
        if (minSizeEnabled && music.getDuration() < minSize) {
            return true;
        }
        if (minDurationEnabled && music.getDateAdded() < minDuration) {
            return true;
        }
        return excludeHidden && music.isRingtone;
    }
}
