/*
 * Supplies a MediaItem as a named image source: its name is the item's file path, its title the
 * path given with it (where a file operation moves the file), and its uri the MediaStore content
 * URI built from the item's MediaStore id. The cache category and the media type choose which
 * MediaStore collection the id is appended to.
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
        return musicItem.path;
    }

    @Override
    public Uri getUri(int cacheCategory) {
        // A video's row keeps its MediaStore id in originalId (id is its own row); a song's id is
        // its MediaStore id.
        long storeId = musicItem.mediaType == 1 ? musicItem.originalId : musicItem.id;
        // An id of 0 (an item not from the MediaStore, such as a hidden one) yields no URI, so
        // callers must handle null.
        if (storeId == 0) return null;

        // Category 2 always uses the generic external Files collection, whatever the media type.
        if (cacheCategory == 2) {
            return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), storeId);
        }

        // Media type 1 maps to the video collection and every other value falls through to audio.
        if (musicItem.mediaType == 1) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, storeId);
        }

        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, storeId);
    }

    @Override
    public String getTitle() {
        // Returns the custom path, which is null when the one-argument constructor was used.
        return customPath;
    }
}
