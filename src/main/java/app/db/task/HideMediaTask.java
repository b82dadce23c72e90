/*
 * For each item, copies getPlayCount into the show column of the mediatbl row whose _id is the
 * item's getStatus, and removes that id from playlist_map. isTransactional returns true, and the
 * result is always null.
 */
package app.db.task;

import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

public class HideMediaTask implements DbOperation<Void> {
    private List items;

    public HideMediaTask(List list) {
        this.items = list;
    }

    @Override
    public boolean isTransactional() {
        return true;
    }

    @Override
    public Void execute(SQLiteDatabase sQLiteDatabase) {
        // Every element must be a MediaItem; any other type throws ClassCastException partway
        // through the loop.
        for (MediaItem mediaItem : (List<MediaItem>) this.items) {
            sQLiteDatabase.execSQL("UPDATE mediatbl SET show = " + mediaItem.getPlayCount() + " WHERE _id = " + mediaItem.getStatus());
            sQLiteDatabase.execSQL("DELETE FROM playlist_map WHERE m_id = " + mediaItem.getStatus());
        }
        return null;
    }
}
