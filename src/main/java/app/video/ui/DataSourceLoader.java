/*
 * Points a player, a metadata reader or an extractor at a video of the older player screens. The
 * item is turned into the library's MediaItem and handed to MediaUtils, which uses the file path
 * and, from Android 11 on, falls back to the MediaStore uri when the file cannot be read directly.
 */
package app.video.ui;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.IOException;

import app.mediautil.MediaUtils;

public final class DataSourceLoader {
    private DataSourceLoader() {
    }

    // 0 when the source was set, 1 when the file is missing, 2 when it cannot be read.
    public static int setDataSource(MediaPlayer player, MediaItem item) {
        return MediaUtils.setPlayerDataSource(player, toSource(item));
    }

    public static void setDataSource(MediaMetadataRetriever retriever, MediaItem item) {
        MediaUtils.setRetrieverDataSource(retriever, toSource(item));
    }

    public static void setDataSource(MediaExtractor extractor, MediaItem item) throws IOException {
        MediaUtils.setExtractorDataSource(extractor, toSource(item));
    }

    // The older item keeps the row id in status, the MediaStore id in position and the media type
    // in mediaType.
    private static media.MediaItem toSource(MediaItem item) {
        media.MediaItem source = new media.MediaItem();
        source.id = item.getStatus();
        source.originalId = item.getPosition();
        source.path = item.getPath();
        source.title = item.getTitle();
        source.mediaType = item.getMediaType();
        return source;
    }
}
