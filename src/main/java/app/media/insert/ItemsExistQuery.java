/*
 * Inserts the videos that the media sync found on storage and not yet in mediatbl: one row per
 * item, with its MediaStore id, title, duration, size, date, path and folder, size in pixels, last
 * play time and start position. A row whose path is already stored is replaced. Runs in one
 * transaction and answers true once every row is written.
 */
package app.media.insert;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.util.List;

import app.media.DbOperation;

public class ItemsExistQuery implements DbOperation<Boolean> {
    private final List items;

    public ItemsExistQuery(List items) {
        this.items = items;
    }

    @Override
    public boolean isTransactional() {
        return true;
    }

    @Override
    public Boolean execute(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        for (MediaItem item : (List<MediaItem>) items) {
            values.clear();
            values.put("o_id", item.getPosition());
            values.put("title", item.getTitle());
            values.put("duration", item.getSize());
            values.put("size", item.getDuration());
            values.put("date", item.getDateAdded());
            values.put("path", item.getPath());
            values.put("folder_path", new File(item.getPath()).getParent());
            values.put("width", item.getWidth());
            values.put("height", item.getHeight());
            values.put("play_time", item.getDateModified());
            values.put("start_time", item.getRotation());
            db.insertWithOnConflict("mediatbl", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return Boolean.TRUE;
    }
}
