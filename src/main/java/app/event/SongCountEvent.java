/*
 * Carries the number of deleted songs that the settings screen counted, for the deleted-music
 * row.
 */
package app.event;

public final class SongCountEvent {
    public final int count;

    public SongCountEvent(int count) {
        this.count = count;
    }
}
