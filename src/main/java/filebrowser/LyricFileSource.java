/*
 * Adapts a lyric file record to a task descriptor: a media store content URI built from its id,
 * its file name, and a summary string supplied by the caller.
 */
package filebrowser;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import app.equalizer2.LrcFileInfo;

import task.dialog.TaskInfo;

public class LyricFileSource implements TaskInfo {
    private final LrcFileInfo lyricFile;
    private final String name;

    public LyricFileSource(LrcFileInfo lyricFile, String name) {
        this.lyricFile = lyricFile;
        this.name = name;
    }

    @Override
    public Uri getTaskUri(int i) {
        // An id of 0 means there is no media store entry, so no URI is produced; the index
        // argument is not used.
        if (lyricFile.getId() != 0L) {
            return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), lyricFile.getId());
        }
        return null;
    }

    @Override
    public String getSummary() {
        return name;
    }

    @Override
    public String getName() {
        return lyricFile.getName();
    }
}
