/*
 * A song in the library search; it matches by title or artist, and shows its artist.
 */
package music.search;

import com.prisario.music.entity.Music;

public final class MusicItem extends SearchableItem {
    private final Music music;

    public MusicItem(Music music) {
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }

    @Override
    public boolean isMusic() {
        return true;
    }

    @Override
    public String getDescription() {
        return music.getArtist();
    }

    @Override
    public boolean matches(String query) {
        return contains(music.getTitle(), query) || contains(music.getArtist(), query);
    }
}
