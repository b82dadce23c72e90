/*
 * Posted when a song's details (such as its duration) were read anew, so that the pages showing
 * the song update its total time.
 */
package model;

import com.prisario.music.entity.Music;

public final class MusicInfoEvent {
    private final Music music;

    public MusicInfoEvent(Music music) {
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }
}
