/*
 * Supplies a MediaItem as a named image source by building a MediaStore content URI from the
 * item's id. The cache category and the media type choose which MediaStore collection the id is
 * appended to.
 */
package app.media;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import media.MediaItem;

import app.media.sources.NamedImageSource;

public final class MediaStoreUriProvider implements NamedImageSource {
    public final String customPath;
    public final MediaItem musicItem;


    public MediaStoreUriProvider(MediaItem musicItem) {
        this(musicItem, null);
    }

    public MediaStoreUriProvider(MediaItem item, String customPath) {
        this.musicItem = item;
        this.customPath = customPath;
    }

    @Override
    public String getName() {
        return musicItem.title;
    }

    @Override
    public Uri getUri(int cacheCategory) {
        // An id of 0 yields no URI, so callers must handle null.
        if (musicItem.id == 0) return null;

        // Category 2 always uses the generic external Files collection, whatever the media type.
        if (cacheCategory == 2) {
            return ContentUris.withAppendedId(
                    MediaStore.Files.getContentUri("external"),
                    musicItem.id
            );
        }

        // Media type 1 maps to the video collection and every other value falls through to audio.
        if (musicItem.mediaType == 1) {
            return ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    musicItem.id
            );
        }

        return ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                musicItem.id
        );
    }

    @Override
    public String getTitle() {
        // Returns the custom path, which is null when the one-argument constructor was used.
        return customPath;
    }
}
