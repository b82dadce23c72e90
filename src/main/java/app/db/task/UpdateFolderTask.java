/*
 * Points one mediatbl row, matched by the item's getStatus id, at a new file: path gets the target
 * path and folder_path gets its parent as FileUtil.getParentPath computes it.
 */
package app.db.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.FileUtil;
import app.util4.IoUtils;
import util.Logger;

public class UpdateFolderTask implements DbOperation<Boolean> {
    private final MediaItem mediaItem;
    private final String folderPath;

    public UpdateFolderTask(MediaItem mediaItem, String targetPath) {
        this.mediaItem = mediaItem;
        this.folderPath = targetPath;
    }

    @Override
    public boolean isTransactional() {
        return true;
    }

    @Override
    public Boolean execute(SQLiteDatabase sQLiteDatabase) {
        try {
            String folderName = FileUtil.getParentPath(this.folderPath);
            ContentValues values = new ContentValues();
            values.clear();
            values.put("folder_path", folderName);
            values.put("path", folderPath);
            // The updated row count is ignored, so TRUE only means no exception was thrown, even
            // when no row matched.
            sQLiteDatabase.update("mediatbl", values, "_id = ?", new String[]{String.valueOf(this.mediaItem.getStatus())});
            return Boolean.TRUE;
        } catch (Exception exception) {
            Logger.error("MediaFolderUpdate", exception);
            return Boolean.FALSE;
        } finally {
            IoUtils.closeCursor(null);
        }
    }
}
