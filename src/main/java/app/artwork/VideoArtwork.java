/*
 * Maps a MediaItem to an artwork uri string, or null when there is no item.
 */
package app.artwork;

import android.content.ContentUris;
import android.provider.MediaStore;

import storage.PathUtils;
import media.MediaItem;

public final class VideoArtwork extends ArtworkDrawable {

    public final MediaItem video;

    public VideoArtwork(final MediaItem video) {
        this.video = video;
    }

    @Override
    public final String getArtworkUri() {
        if (this.video != null) {
            // Type -5 converts the path through PathUtils, items where isVideo() holds get the
            // MediaStore video uri for their MediaStore id (originalId), and all others return the raw path.
            if (this.video.id == -5) {
                return PathUtils.getCachePath(this.video.path);

            } else if (this.video.isVideo()) {
                final long artworkId = this.video.originalId;
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, artworkId).toString();

            } else {
                return this.video.path;
            }
        }
        return null;
    }
    
}
