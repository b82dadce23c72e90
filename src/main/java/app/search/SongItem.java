/*
 * Wraps one Music as a search result. Title and artist are lowercased once at construction, and
 * matches tests the unchanged query against those copies. Equality and hashCode follow the wrapped
 * song, so two wrappers of equal songs are equal.
 */
package app.search;

import app.equalizer2.Music;

public final class SongItem implements SearchItem {
    public final String lowerDescription;
    public final String lowerName;
    public final Music song;

    public SongItem(Music song) {
        this.song = song;
        // The title and artist must be non-null here, or toLowerCase throws.
        this.lowerName = song.title.toLowerCase();
        this.lowerDescription = song.artist.toLowerCase();
    }

    @Override
    public boolean isSong() {
        return true;
    }

    @Override
    public boolean matches(String query) {
        // Matches if the query appears in either the lowercased title or the lowercased artist.
        return this.lowerName.contains(query) || this.lowerDescription.contains(query);
    }

    @Override
    public String getDescription() {
        return this.song.artist;
    }

    @Override
    public String getName() {
        return this.song.title;
    }

    @Override
    public int hashCode() {
        return this.song != null ? this.song.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && SongItem.class == other.getClass()) {
            Music otherSong = ((SongItem) other).song;
            return this.song != null ? this.song.equals(otherSong) : otherSong == null;
        } else {
            return false;
        }
    }
}
