/*
 * Base comparator for playlists. create picks the subclass from the playlist_sort preference
 * ("name", "amount", "date", anything else uses the base comparator) and sets its reverse flag,
 * and sort orders a list in place with that comparator.
 */
package app.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.color.MusicPreferences;
import app.sort2.MusicSetBaseComparator;
import app.sort2.MusicSetCountComparator;
import app.sort2.MusicSetNumberComparator;
import app.sort2.MusicSetTitleComparator;

public abstract class PlaylistSorter implements Comparator {
    protected boolean reverse;

    public static PlaylistSorter forPlaylist(int playlistId) {
        return create(playlistId, false);
    }

    /**
     * Returns null for ids of 0 or less, so callers must check. The reverse value applied is the
     * one read from the playlist_sort_reverse preference.
     */
    public static PlaylistSorter create(int playlistId, boolean reverse) {
        if (playlistId > 0) {
            String key = MusicPreferences.getInstance().getString(
                    "playlist_sort", "default");
            reverse = MusicPreferences.getInstance().getBoolean(
                    "playlist_sort_reverse", false);

            PlaylistSorter sorter;
            if ("name".equals(key))
                sorter = new MusicSetTitleComparator();
            else if ("amount".equals(key))
                sorter = new MusicSetCountComparator();
            else if ("date".equals(key))
                sorter = new MusicSetNumberComparator();
            else
                sorter = new MusicSetBaseComparator();
            sorter.setReverse(reverse);
            return sorter;
        }
        return null;
    }

    /**
     * Long.compare avoids the overflow that subtracting two longs and casting the result to int
     * could cause.
     */
    protected int compareLongs(long first, long second) {
        return Long.compare(first, second);
    }

    public void sort(List list) {
        // Collections.sort is stable, so items that compare equal keep their order.
        Collections.sort(list, this);
    }

    public void setReverse(boolean flag) {
        this.reverse = flag;
    }
}
