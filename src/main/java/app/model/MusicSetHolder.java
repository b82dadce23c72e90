/*
 * Holds one MusicSet reference given at construction; getMusicSet returns that same reference, and
 * no setter replaces it.
 */
package app.model;

import com.prisario.music.entity.MusicSet;

public class MusicSetHolder {
    private MusicSet musicSet;

    public MusicSetHolder(MusicSet musicSet) {
        this.musicSet = musicSet;
    }

    public MusicSet getMusicSet() {
        return musicSet;
    }
}
