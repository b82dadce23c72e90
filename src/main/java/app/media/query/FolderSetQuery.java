/*
 * Lists one MediaSet per folder holding visible media above the PlaylistMediaQuery.getMinSize
 * threshold, with the item count for each folder. The SQL is built once in the constructor, so a
 * change to the threshold setting only affects instances created afterwards.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaSet;

import app.util4.FileUtil;

import java.util.List;

public class FolderSetQuery extends BaseMultipleDbQuery {
    private String query;

    public FolderSetQuery() {
        buildQuery();
    }

    private void buildQuery() {
        // With getMinSize returning -1, the filter reads " and mediatbl.size > -1".
        StringBuilder sizeBuilder = new StringBuilder();
        sizeBuilder.append(" and mediatbl.size > ");
        sizeBuilder.append(PlaylistMediaQuery.getMinSize());
        String sizeFilter = sizeBuilder.toString();
        StringBuilder queryBuilder = new StringBuilder();
        // o_id and path sit beside count as bare columns, so SQLite takes them from one row of
        // each folder group.
        queryBuilder.append("select folder_path as s_name, count(_id) as s_m_count, o_id as s_album_id, path as s_album_path");
        queryBuilder.append(" from mediatbl where show = 1");
        queryBuilder.append(sizeFilter);
        queryBuilder.append(" group by folder_path");
        this.query = queryBuilder.toString();
    }

    @Override
    protected String[] getColumns() {
        // null because the query has no placeholders.
        return null;
    }

    @Override
    public String getQuery() {
        return this.query;
    }

    @Override
    protected void readRows(Cursor cursor, List list) {
        if (!cursor.moveToFirst()) {
            return;
        }
        int nameIndex = cursor.getColumnIndex("s_name");
        int countIndex = cursor.getColumnIndex("s_m_count");
        int albumIdIndex = cursor.getColumnIndex("s_album_id");
        int albumPathIndex = cursor.getColumnIndex("s_album_path");
        do {
            MediaSet mediaSet = new MediaSet();
            // PlaylistMediaQuery routes id -6 to its folder_path = ? branch and binds the set's
            // name, which here is the folder path.
            mediaSet.setId(-6);
            mediaSet.setName(cursor.getString(nameIndex));
            mediaSet.path = mediaSet.getName();
            mediaSet.setVideoCount(cursor.getInt(countIndex));
            mediaSet.setTimestamp(cursor.getLong(albumIdIndex));
            mediaSet.setDescription(cursor.getString(albumPathIndex));
            mediaSet.setThumbnail(FileUtil.getFileName(mediaSet.getName()));
            list.add(mediaSet);
        } while (cursor.moveToNext());
    }
}
