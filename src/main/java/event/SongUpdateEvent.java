/*
 * Tells the play-queue listeners that the stored data of a song changed, e.g. its duration once
 * the player reported it.
 */
package event;

import app.equalizer2.Music;

public final class SongUpdateEvent {
    public final Music music;

    public SongUpdateEvent(Music music) {
        this.music = music;
    }
}
