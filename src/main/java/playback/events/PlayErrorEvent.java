/*
 * Posted on the event bus by VideoController, half a second after the first video engine failed to
 * open the current item on the full-screen player: the item that failed.
 */
package playback.events;

import com.prisario.mediaplayer.entity.MediaItem;

public final class PlayErrorEvent {
    public final MediaItem item;

    public PlayErrorEvent(MediaItem item) {
        this.item = item;
    }
}
