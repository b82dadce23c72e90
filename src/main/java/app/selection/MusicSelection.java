/*
 * Mutable holder for a chosen Music, a list of musics, a MusicSet and a queue list. The lists are
 * raw List types, so callers cast their elements. The setters return this, so several can be
 * chained in one expression.
 */
package app.selection;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.List;

public class MusicSelection {
    private Music music;
    private List musics;
    private MusicSet musicSet;
    private List queue;

    public Music getMusic() {
        return music;
    }

    public List getMusics() {
        return musics;
    }

    public MusicSet getMusicSet() {
        return musicSet;
    }

    public List getQueue() {
        return queue;
    }

    public MusicSelection setMusic(Music music) {
        this.music = music;
        return this;
    }

    public MusicSelection setMusics(List musics) {
        this.musics = musics;
        return this;
    }

    public MusicSelection setMusicSet(MusicSet musicSet) {
        this.musicSet = musicSet;
        return this;
    }
}
