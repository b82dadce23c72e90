/*
 * An album, artist, folder or playlist in the library search; it matches by name, and shows its
 * artist when it has one.
 */
package music.search;

import com.prisario.music.entity.MusicSet;

public final class MusicSetItem extends SearchableItem {
    private final MusicSet musicSet;

    public MusicSetItem(MusicSet musicSet) {
        this.musicSet = musicSet;
    }

    public MusicSet getMusicSet() {
        return musicSet;
    }

    @Override
    public boolean isMusic() {
        return false;
    }

    @Override
    public String getDescription() {
        return musicSet.getArtist();
    }

    @Override
    public boolean matches(String query) {
        return contains(musicSet.getName(), query) || contains(musicSet.getArtist(), query);
    }
}
