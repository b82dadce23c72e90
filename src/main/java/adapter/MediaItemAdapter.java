/*
 * Supplies a song to a file operation (FileOpTask) as an image-uri source: its name is the song's
 * file path and its uri the song's row in the MediaStore audio collection; data is the song, which
 * the operation's result callbacks read back.
 */
package adapter;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import app.equalizer2.Music;
import app.media.sources.ImageUriSource;

public final class MediaItemAdapter implements ImageUriSource {
    public final Music data;

    public MediaItemAdapter(Music data) {
        this.data = data;
    }

    @Override
    public String getName() {
        return data.filePath;
    }

    @Override
    public Uri getUri(int width) {
        // A song not from the MediaStore (id 0 or less) has no uri.
        if (data.id <= 0) {
            return null;
        }
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, data.id);
    }
}
