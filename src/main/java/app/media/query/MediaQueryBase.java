/*
 * Shared cursor-to-list mapping for mediatbl queries. Each subclass supplies the SQL through s and
 * the arguments through h. B turns every row into a MediaItem and appends it to the caller's list.
 */
package app.media.query;

import android.database.Cursor;

import java.util.ArrayList;

import media.MediaItem;

public abstract class MediaQueryBase extends com.bumptech.glide.e {

    @Override
    public final void B(Cursor cursor, ArrayList list) {
        // An empty result leaves the list unchanged.
        if (cursor.moveToFirst()) {
            // All fourteen column indexes are found once, before the loop, so each row only reads
            // values.
            int id = cursor.getColumnIndex("_id");
            int oId = cursor.getColumnIndex("o_id");
            int duration = cursor.getColumnIndex("duration");
            int size = cursor.getColumnIndex("size");
            int title = cursor.getColumnIndex("title");
            int path = cursor.getColumnIndex("path");
            int playTime = cursor.getColumnIndex("play_time");
            int date = cursor.getColumnIndex("date");
            int lrc = cursor.getColumnIndex("lrc");
            int lrcOffset = cursor.getColumnIndex("lrc_offset");
            int lrcPosition = cursor.getColumnIndex("lrc_position");
            int width = cursor.getColumnIndex("width");
            int height = cursor.getColumnIndex("height");
            int startTime = cursor.getColumnIndex("start_time");
            // The show column is not read here, so mapped items keep MediaItem's default for show.
            do {
                MediaItem item = new MediaItem();
                item.id = cursor.getInt(id);
                item.originalId = cursor.getInt(oId);
                item.duration = cursor.getInt(duration);
                item.size = cursor.getLong(size);
                item.title = cursor.getString(title);
                item.path = cursor.getString(path);
                item.playTime = cursor.getLong(playTime);
                item.date = cursor.getLong(date);
                item.lrc = cursor.getString(lrc);
                item.lrcOffset = cursor.getInt(lrcOffset);
                item.lrcPosition = cursor.getInt(lrcPosition);
                item.width = cursor.getInt(width);
                item.height = cursor.getInt(height);
                item.startTime = cursor.getInt(startTime);
                list.add(item);
            } while (cursor.moveToNext());
        }
    }
}
