/*
 * Turns a VideoSet track into an artwork uri string, chosen by its thumbnail, type and id.
 */
package app.artwork;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.text.TextUtils;

import ad.VideoSet;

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
        if (!TextUtils.isEmpty(track.thumbnail)) {
            // With a thumbnail present, type 1 yields the MediaStore video uri for the id and any
            // other type returns the thumbnail itself.
            if (track.type == 1) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, track.id).toString();

            } else {
                return track.thumbnail;
            }
        }
        return "content://media/external/audio/albumart/" + track.id;
    }

}
