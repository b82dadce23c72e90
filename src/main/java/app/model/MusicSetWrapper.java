/*
 * Keeps one final MusicSet reference passed in at construction time.
 */
package app.model;

import com.prisario.music.entity.MusicSet;

public class MusicSetWrapper {
    private final MusicSet musicSet;

    public MusicSetWrapper(MusicSet musicSet) {
        this.musicSet = musicSet;
    }
}
