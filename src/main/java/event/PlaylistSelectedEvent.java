/*
 * Sent to the play queue's listeners by the new-playlist dialog that the playlist picker
 * (DialogPlaylistSelect) opens: the playlist just created joins the picker's selection.
 */
package event;

import app.equalizer2.MusicSet;

public final class PlaylistSelectedEvent {
    public final MusicSet musicSet;

    public PlaylistSelectedEvent(MusicSet musicSet) {
        this.musicSet = musicSet;
    }
}
