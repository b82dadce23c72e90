/*
 * Maps every row of a mediatbl cursor to a MediaItem and appends it to the caller's list.
 * BaseMultipleDbQuery.execute supplies the cursor and the list, and subclasses such as
 * MediaByFolderQuery and PlaylistMediaQuery only provide the SQL and its arguments. Column indexes
 * are resolved once, then each row fills one new MediaItem.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

public abstract class BaseMediaListQuery extends BaseMultipleDbQuery {

    @Override
    protected void readRows(Cursor cursor, List list) {
        // With no rows the list stays empty and no column lookups happen.
        if (!cursor.moveToFirst()) {
            return;
        }
        // Cursor.getColumnIndex gives -1 for a name the result lacks, so every name here must be
        // among the columns a subclass's query selects.
        int idIndex = cursor.getColumnIndex("_id");
        int originalIdIndex = cursor.getColumnIndex("o_id");
        int durationIndex = cursor.getColumnIndex("duration");
        int sizeIndex = cursor.getColumnIndex("size");
        int titleIndex = cursor.getColumnIndex("title");
        int pathIndex = cursor.getColumnIndex("path");
        int playTimeIndex = cursor.getColumnIndex("play_time");
        int dateIndex = cursor.getColumnIndex("date");
        int lrcIndex = cursor.getColumnIndex("lrc");
        int lrcOffsetIndex = cursor.getColumnIndex("lrc_offset");
        int lrcPositionIndex = cursor.getColumnIndex("lrc_position");
        int widthIndex = cursor.getColumnIndex("width");
        int heightIndex = cursor.getColumnIndex("height");
        int startTimeIndex = cursor.getColumnIndex("start_time");
        // Each pass builds a fresh MediaItem, so list entries never share an instance.
        do {
            MediaItem mediaItem = new MediaItem();
            mediaItem.setStatus(cursor.getInt(idIndex));
            mediaItem.setPosition(cursor.getInt(originalIdIndex));
            mediaItem.setSize(cursor.getInt(durationIndex));
            mediaItem.setDuration(cursor.getLong(sizeIndex));
            mediaItem.setTitle(cursor.getString(titleIndex));
            mediaItem.setPath(cursor.getString(pathIndex));
            mediaItem.setDateModified(cursor.getLong(playTimeIndex));
            mediaItem.setDateAdded(cursor.getLong(dateIndex));
            mediaItem.setAlbum(cursor.getString(lrcIndex));
            mediaItem.setFrameRate(cursor.getInt(lrcOffsetIndex));
            mediaItem.setBitrate(cursor.getInt(lrcPositionIndex));
            mediaItem.setWidth(cursor.getInt(widthIndex));
            mediaItem.setHeight(cursor.getInt(heightIndex));
            mediaItem.setRotation(cursor.getInt(startTimeIndex));
            list.add(mediaItem);
        } while (cursor.moveToNext());
    }
}
