/*
 * Pairs a MediaItem with its subtitle index, a RangeIndex. Both are set once in the constructor
 * and only read afterwards through getters.
 */
package subtitle.request;

import com.prisario.mediaplayer.entity.MediaItem;

import range.index.RangeIndex;

public class MediaSubtitleBinding {
    private MediaItem mediaItem;
    private RangeIndex subtitle;

    public MediaSubtitleBinding(MediaItem mediaItem, RangeIndex subtitle) {
        this.mediaItem = mediaItem;
        this.subtitle = subtitle;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public RangeIndex getSubtitle() {
        return subtitle;
    }
}
