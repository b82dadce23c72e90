/*
 * Writes each item's fields into its mediatbl row, matched by _id equal to getStatus: o_id from
 * getPosition, size from getDuration, plus title, path, width and height.
 */
package app.db.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

public class UpdateMediaTask implements DbOperation<Boolean> {
    private final List items;

    public UpdateMediaTask(List list) {
        this.items = list;
    }

    @Override
    public boolean isTransactional() {
        return true;
    }

    @Override
    public Boolean execute(SQLiteDatabase sQLiteDatabase) {
        ContentValues contentValues = new ContentValues();
        for (MediaItem mediaItem : (List<MediaItem>) this.items) {
            contentValues.put("o_id", Integer.valueOf(mediaItem.getPosition()));
            contentValues.put("title", mediaItem.getTitle());
            contentValues.put("size", mediaItem.getDuration());
            contentValues.put("path", mediaItem.getPath());
            contentValues.put("width", Integer.valueOf(mediaItem.getWidth()));
            contentValues.put("height", Integer.valueOf(mediaItem.getHeight()));
            // Conflict algorithm 5 is CONFLICT_REPLACE, so a unique-constraint clash replaces the
            // conflicting row instead of failing. Row counts are ignored, so an id with no row is
            // skipped without notice.
            sQLiteDatabase.updateWithOnConflict("mediatbl", contentValues, "_id = " + mediaItem.getStatus(), null, 5);
            contentValues.clear();
        }
        // TRUE is returned for any list that completes, including an empty one, whether or not any
        // row matched.
        return Boolean.TRUE;
    }
}
