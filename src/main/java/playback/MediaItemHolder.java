/*
 * Wraps one MediaItem in a final field, made only through the static of factory, so the reference
 * it holds never changes after construction.
 */
package playback;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * MediaItem 持有者
 */
public class MediaItemHolder {
    private final MediaItem item;

    private MediaItemHolder(MediaItem item) {
        this.item = item;
    }

    public static MediaItemHolder of(MediaItem item) {
        return new MediaItemHolder(item);
    }

    public MediaItem getItem() {
        return item;
    }
}
