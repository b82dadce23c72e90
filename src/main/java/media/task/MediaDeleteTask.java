/*
 * Removes a list of media items inside one transaction. For each item it either deletes the
 * mediatbl row or hides it with show = 0, then always deletes its playlist_map rows. The row id
 * comes from getStatus(). No file on disk is touched here.
 */
package media.task;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.VersionUtils;

import java.io.File;
import java.util.List;

import app.media.DbOperation;

public class MediaDeleteTask implements DbOperation<Boolean> {

    private final boolean deleteFromDisk;
    private final List mediaItems;

    public MediaDeleteTask(List mediaItems, boolean deleteFromDisk) {
        this.mediaItems = mediaItems;
        this.deleteFromDisk = deleteFromDisk;
    }

    @Override
    public boolean isTransactional() {
        return true;
    }

    @Override
    public Boolean execute(SQLiteDatabase db) {
        // The raw list is cast unchecked, so an element that is not a MediaItem throws
        // ClassCastException.
        for (MediaItem mediaItem : (List<MediaItem>) mediaItems) {
            boolean deleteDiskFile = deleteFromDisk;
            // On Android 14 and later, a hide request becomes a row delete when the file exists
            // but cannot be read.
            if (!deleteDiskFile && VersionUtils.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                File file = new File(mediaItem.getPath());
                if (file.exists() && !file.canRead()) {
                    deleteDiskFile = true;
                }
            }
            if (deleteDiskFile) {
                // The delete matches both id and path; if the stored path differs, no row is
                // removed.
                db.execSQL("DELETE FROM mediatbl WHERE _id = ? and path = ? ", new String[]{String.valueOf(mediaItem.getStatus()), mediaItem.getPath()});
            } else {
               db.execSQL("UPDATE mediatbl SET show = 0 WHERE _id = ?", new String[]{String.valueOf(mediaItem.getStatus())});
            }
            db.execSQL("DELETE FROM playlist_map WHERE m_id = ?", new String[]{String.valueOf(mediaItem.getStatus())});
        }
        return true;
    }
}
