/*
 * Holds one Music reference, fixed at construction and returned unchanged by getMusic.
 */
package app.lyric;

import com.prisario.music.entity.Music;

public class MusicHolder {

    private final Music music;

    public MusicHolder(Music music) {
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }
}
