/*
 * Image source whose URL comes from a MediaItem. The item is also exposed so ImageLoader can sign
 * requests with its duration.
 */
package app.image2;

import android.content.ContentUris;
import android.provider.MediaStore;

import com.prisario.mediaplayer.entity.MediaItem;

import app.gift.GiftFilters;

public class MediaItemImageSource extends BaseImageOptions {
    private MediaItem mediaItem;

    public MediaItemImageSource(MediaItem mediaItem){
        this.mediaItem = mediaItem;
    }

    @Override
    public String getImageUrl() {
        if (mediaItem == null) {
            return null;
        }
        // This is checked before isVideo, so an item with status -5 takes the GiftFilters URL even
        // when it is a video.
        if (mediaItem.getStatus() == -5) {
            return GiftFilters.toImageUrl(mediaItem.getPath());
        }
        if (mediaItem.isVideo()) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaItem.getPosition()).toString();
        }
        return mediaItem.getPath();
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }
}
