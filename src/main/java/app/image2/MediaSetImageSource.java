/*
 * Image source that derives a URL from a MediaSet, or returns null when the set is null.
 */
package app.image2;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.mediaplayer.entity.MediaSet;

public class MediaSetImageSource extends BaseImageOptions {
    private MediaSet mediaSet;

    public MediaSetImageSource(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
    }

    @Override
    public String getImageUrl() {
        if (mediaSet == null) {
            return null;
        }
        if (!TextUtils.isEmpty(mediaSet.getDescription())) {
            if (mediaSet.isDefault()) {
                // A default set with a description uses its timestamp as a video id in MediaStore,
                // not the description text.
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaSet.getTimestamp()).toString();
            } else {
                return mediaSet.getDescription();
            }
        } else {
            return "content://media/external/audio/albumart/" + mediaSet.getTimestamp();
        }
    }
}
