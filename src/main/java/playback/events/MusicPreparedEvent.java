/*
 * Posted on the event bus by VideoController when the first video engine loads an item: once with
 * pendingPlay set before the source is opened, and once without it when the source is ready. The
 * floating video window shows its loading bar while pendingPlay is set.
 */
package playback.events;

import com.prisario.mediaplayer.entity.MediaItem;

public final class MusicPreparedEvent {
    private final MediaItem item;
    private final boolean pendingPlay;

    private MusicPreparedEvent(MediaItem item, boolean pendingPlay) {
        this.item = item;
        this.pendingPlay = pendingPlay;
    }

    public static MusicPreparedEvent of(MediaItem item, boolean pendingPlay) {
        return new MusicPreparedEvent(item, pendingPlay);
    }

    public MediaItem getItem() {
        return item;
    }

    public boolean isPendingPlay() {
        return pendingPlay;
    }
}
