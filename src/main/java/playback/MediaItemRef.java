/*
 * Wraps one MediaItem in a final field, built only through the static of factory, so the held
 * reference is fixed once created.
 */
package playback;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * MediaItem 引用持有者
 */
public class MediaItemRef {
    private final MediaItem item;

    private MediaItemRef(MediaItem item) {
        this.item = item;
    }

    public static MediaItemRef of(MediaItem item) {
        return new MediaItemRef(item);
    }

    public MediaItem getItem() {
        return item;
    }
}
