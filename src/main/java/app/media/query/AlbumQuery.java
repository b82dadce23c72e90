/*
 * Runs caller-set SQL and maps each row's s_name, s_m_count, s_album_id and s_album_path columns
 * into a VideoSet.
 */
package app.media.query;

import android.database.Cursor;

import java.util.ArrayList;

import media.VideoSet;
import app.core2.ViewUtils;

public final class AlbumQuery extends com.bumptech.glide.e {
    public String sql;

    @Override
    public final void B(Cursor cursor, ArrayList list) {

        // Nothing is added when the cursor is empty.
        if (cursor.moveToFirst()) {
            int name = cursor.getColumnIndex("s_name");
            int count = cursor.getColumnIndex("s_m_count");
            int albumId = cursor.getColumnIndex("s_album_id");
            int albumPath = cursor.getColumnIndex("s_album_path");
            do {
                VideoSet set = new VideoSet();
                // Every set gets the fixed type 1 and id -6, whatever the row holds.
                set.type = 1;
                set.id = -6;
                set.path = cursor.getString(name);
                set.count = cursor.getInt(count);
                set.albumId = cursor.getLong(albumId);
                set.albumPath = cursor.getString(albumPath);
                // name is derived from the row's path, not read from its own column.
                set.name = ViewUtils.getFileName(set.path, false);
                list.add(set);
            } while (cursor.moveToNext());
        }
    }

    @Override
    public final String[] h() {
        // No arguments are bound, so the SQL in sql must contain no placeholders.
        return null;
    }

    @Override
    public final String s() {
        return sql;
    }
}
