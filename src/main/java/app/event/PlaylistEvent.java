/*
 * Posted to the play queue's listeners when a playlist was renamed or edited: the set as it was
 * and as it is now, so that screens showing it can take the new name.
 */
package app.event;

import app.equalizer2.MusicSet;

public final class PlaylistEvent {
    public final MusicSet oldSet;
    public final MusicSet newSet;

    public PlaylistEvent(MusicSet oldSet, MusicSet newSet) {
        this.oldSet = oldSet;
        this.newSet = newSet;
    }
}
