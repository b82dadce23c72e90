/*
 * Rebuilds the playlist with id -9 in playlist_map from the given list: its rows are deleted, then
 * each item of media type 1 is inserted by its getStatus id, and the number of inserts is
 * returned.
 */
package app.db.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

public class SavePlaylistTask implements DbOperation<Integer> {
    private final List items;

    public SavePlaylistTask(List list) {
        this.items = list;
    }

    @Override
    public boolean isTransactional() {
        return true;
    }

    @Override
    public Integer execute(SQLiteDatabase sQLiteDatabase) {
        int i = 0;
        // The delete runs first, so an empty list, or one without type-1 items, leaves the
        // playlist empty and returns 0.
        sQLiteDatabase.delete("playlist_map", "p_id = ?", new String[]{String.valueOf(-9)});
        ContentValues contentValues = new ContentValues();
        for (MediaItem mediaItem : (List<MediaItem>) this.items) {
            if (mediaItem.getMediaType() == 1) {
                contentValues.put("m_id", Integer.valueOf(mediaItem.getStatus()));
                contentValues.put("p_id", Integer.valueOf(-9));
                // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a duplicate id
                // replaces the existing row instead of failing; only a -1 result, meaning an
                // error, goes uncounted.
                if (sQLiteDatabase.insertWithOnConflict("playlist_map", null, contentValues, 5) != -1) {
                    i++;
                }
                contentValues.clear();
            }
        }
        return Integer.valueOf(i);
    }
}
