/*
 * One titled group of the library search (songs, albums, artists, folders or playlists): all of
 * its rows, and those that match the current query. A collapsed section shows only its header.
 */
package music.search;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.List;

public final class SearchSection {
    private final int titleRes;
    private final List<SearchableItem> items = new ArrayList<>();
    private final List<SearchableItem> filteredItems = new ArrayList<>();
    private boolean expanded;

    public SearchSection(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setMusics(List<Music> musics) {
        items.clear();
        filteredItems.clear();
        for (Music music : musics) items.add(new MusicItem(music));
    }

    public void setMusicSets(List<MusicSet> sets) {
        items.clear();
        filteredItems.clear();
        for (MusicSet set : sets) items.add(new MusicSetItem(set));
    }

    public List<SearchableItem> getItems() {
        return items;
    }

    public List<SearchableItem> getFilteredItems() {
        return filteredItems;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Keeps the rows that match the query; an empty query keeps them all. */
    void filter(String query) {
        filteredItems.clear();
        for (SearchableItem item : items) {
            if (query == null || query.isEmpty() || item.matches(query)) filteredItems.add(item);
        }
    }
}
