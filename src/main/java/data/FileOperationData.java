/*
 * One video handed to a file operation (hide, unhide, delete, rename, copy): the source is the
 * video's own path, the summary the path it is to get, if the operation has one.
 */
package data;

import android.net.Uri;

import com.prisario.mediaplayer.entity.MediaItem;

import task.dialog.TaskInfo;

public class FileOperationData implements TaskInfo {
    private final MediaItem mediaItem;
    private final String summary;

    public FileOperationData(MediaItem mediaItem) {
        this(mediaItem, null);
    }

    public FileOperationData(MediaItem mediaItem, String summary) {
        this.mediaItem = mediaItem;
        this.summary = summary;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public String getPath() {
        return mediaItem.getPath();
    }

    @Override
    public String getName() {
        return getPath();
    }

    @Override
    public String getSummary() {
        return summary;
    }

    /**
     * The row id of the video list is not a media store id, so no uri is given here; the file
     * operations then look the media store uri up by the path.
     */
    @Override
    public Uri getTaskUri(int index) {
        return null;
    }
}
