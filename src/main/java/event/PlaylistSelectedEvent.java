/*
 * Tells the open playlist picker (DialogPlaylistSelect) that a playlist was chosen for it, so it
 * joins the picker's selection.
 */
package event;

import app.equalizer2.MusicSet;

public final class PlaylistSelectedEvent {
    public final MusicSet musicSet;

    public PlaylistSelectedEvent(MusicSet musicSet) {
        this.musicSet = musicSet;
    }
}
