/*
 * Wraps a MusicSet as a search result that is never a song. The shown name and a lowercased copy
 * of it are fixed once at construction, so each match test is a plain substring check. Equality
 * and hashing go through the wrapped set.
 */
package app.search;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.settings.AppHelper;

public final class SearchItem2 implements SearchItem {

    public final String lowerName;
    public final MusicSet matches;
    public final String displayName;

    public SearchItem2(MusicSet matches) {
        this.matches = matches;
        // A set whose id is -6 shows the ViewUtils.getFileName form of its name, and every other
        // set shows its name unchanged. matches is dereferenced here, so it must be non-null.
        displayName = matches.id == -6 ? (ViewUtils.getFileName(matches.name, false)) : matches.name;
        lowerName = displayName.toLowerCase();
    }

    @Override
    public boolean isSong() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchItem2 that = (SearchItem2) o;
        return matches != null ? matches.equals(that.matches) : that.matches == null;
    }

    @Override
    public String getName() {
        return displayName;
    }

    @Override
    public String getDescription() {
        return matches.id == -4 ? AppHelper.getPlaylistSubtitle(matches) : (AppHelper.formatSongCount(matches.musicCount));
    }

    @Override
    public boolean matches(String query) {
        // Only lowerName is lowercased, so the caller must lowercase the query: "Rock" never
        // matches a set named "Rock List", but "rock" does.
        return lowerName.contains(query);
    }

    @Override
    public int hashCode() {
        return matches != null ? matches.hashCode() : 0;
    }
    
}
