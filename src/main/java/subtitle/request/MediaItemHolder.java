/*
 * Holds one MediaItem given at construction and returns it through a getter.
 */
package subtitle.request;

import com.prisario.mediaplayer.entity.MediaItem;

public class MediaItemHolder {

    private MediaItem mediaItem;

    public MediaItemHolder(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }
}
