/*
 * Turns a VideoSet track into an artwork uri string, chosen by its album path, type and album id.
 */
package app.artwork;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.text.TextUtils;

import media.VideoSet;

public final class AudioArtwork extends ArtworkDrawable {
    
    public final VideoSet track;

    public AudioArtwork(final VideoSet track) {
        this.track = track;
    }

    /**
     * Get track artwork uri.
     *
     * @return The artwork uri.
     */
    @Override
    public final String getArtworkUri() {
        if (!TextUtils.isEmpty(track.albumPath)) {
            // With an album path present, type 1 yields the MediaStore video uri for the album id and any
            // other type returns the album path itself.
            if (track.type == 1) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, track.albumId).toString();

            } else {
                return track.albumPath;
            }
        }
        return "content://media/external/audio/albumart/" + track.albumId;
    }

}
