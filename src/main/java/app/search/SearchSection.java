/*
 * Holds one titled group of search results: all of its items in songs, and the ones that match the
 * current query in filtered. setSongs wraps Music objects as SongItem and setHeaderItems wraps
 * MusicSet objects as SearchItem2. Both replace the contents and empty filtered, so the adapter's
 * applyQuery must run again before any rows show.
 */
package app.search;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import java.util.ArrayList;

public final class SearchSection {
    public final int titleRes;
    public final ArrayList songs;
    public final ArrayList filtered;
    /**
     * Defaults to false, and the adapter gives a collapsed section zero child rows.
     */
    public boolean expanded;

    public SearchSection(int titleRes) {
        this.titleRes = titleRes;
        this.songs = new ArrayList();
        this.filtered = new ArrayList();
    }

    /**
     * Every element must be a Music, or the cast throws ClassCastException.
     */
    public final void setSongs(ArrayList songList) {
        this.songs.clear();
        this.filtered.clear();
        int size = songList.size();

        for (int i = 0; i < size; i++) {
            Music song = (Music) songList.get(i);
            this.songs.add(new SongItem(song));
        }

    }

    public final void setHeaderItems(ArrayList testList) {
        this.songs.clear();
        this.filtered.clear();
        int size = testList.size();

        for (int i = 0; i < size; i++) {
            MusicSet item = (MusicSet) testList.get(i);
            this.songs.add(new SearchItem2(item));
        }

    }
}
