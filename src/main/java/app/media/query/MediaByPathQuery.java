/*
 * Looks up one mediatbl row by exact path and maps it to a MediaItem. Unlike MediaQueryBase, it
 * reads the show column and skips the lyric columns, so the items it returns carry visibility but
 * no lrc, lrc_offset or lrc_position.
 */
package app.media.query;

import android.database.Cursor;

import com.google.android.gms.internal.play_billing.l1_2;

import media.MediaItem;

public final class MediaByPathQuery extends l1_2 {
    public final String path;

    public MediaByPathQuery(String path) {
        this.path = path;
    }

    @Override
    public final Object A(Cursor cursor) {
        MediaItem item = new MediaItem();
        item.id = cursor.getInt(cursor.getColumnIndex("_id"));
        item.originalId = cursor.getInt(cursor.getColumnIndex("o_id"));
        item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        item.size = cursor.getLong(cursor.getColumnIndex("size"));
        item.title = cursor.getString(cursor.getColumnIndex("title"));
        item.path = cursor.getString(cursor.getColumnIndex("path"));
        item.playTime = cursor.getLong(cursor.getColumnIndex("play_time"));
        item.date = cursor.getLong(cursor.getColumnIndex("date"));
        item.width = cursor.getInt(cursor.getColumnIndex("width"));
        item.height = cursor.getInt(cursor.getColumnIndex("height"));
        item.startTime = cursor.getInt(cursor.getColumnIndex("start_time"));
        item.show = cursor.getInt(cursor.getColumnIndex("show"));
        return item;
    }

    @Override
    public final String[] i() {
        // The path is bound as an argument, so it is not inserted into the SQL text.
        return new String[]{path};
    }

    @Override
    public final String o() {
        return "select * from mediatbl where path = ?";
    }
}
