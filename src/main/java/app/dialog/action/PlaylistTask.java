/*
 * Runnable for set work, chosen by its action code. Action 0, like any value other than 1, clears
 * the set's songs through MusicStore and then posts an ActionRunnable through TaggedHolder, with
 * code 3 for action 0 and 23 otherwise. Action 1 reads the set's visible songs from the database
 * in their sort order. It writes that order back through reorderPlaylist and then saves the player
 * queue.
 */
package app.dialog.action;

import app.task.PlayerQueueManager;

import android.database.Cursor;

import java.util.ArrayList;

import app.background.task.ActionRunnable;

import app.equalizer2.MusicSet;

import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.music.data.MusicStore;

import storage.DatabaseHandle;

import app.task.TrackMatcher;

public final class PlaylistTask implements Runnable {
    public final int action;
    public final MusicSet playlist;

    /**
     * The one-argument form always uses action 1.
     */
    public PlaylistTask(MusicSet playlist) {
        this.action = 1;
        this.playlist = playlist;
    }

    @Override
    public void run() {
        MusicSet set = this.playlist;
        switch (action) {
            case 0: {
                MusicStore.getInstance().clearCategorySongs(set);
                // This task is passed along to the posted ActionRunnable with code 3.
                TaggedHolder.getInstance().post2(new ActionRunnable(3, this));
                break;
            }
            case 1: {
                DatabaseHandle dbHelper = MusicStore.getInstance().dbHelper;
                ArrayList musics = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Joins set rows to songs, keeps only songs with show = 1 and appends the
                    // order clause built for this set id. The id is bound as the only query
                    // parameter.
                    cursor = dbHelper.getDatabase().rawQuery("select * from music_playlist t left join musictbl on musictbl.[_id] = t.[m_id] where t.[p_id] = ? and musictbl.[show] = 1 "
                            .concat(MusicStore.buildSongOrderClause(set.id, false)), new String[]{String.valueOf(set.id)});
                    MusicStore.readSongs(cursor, false, new TrackMatcher(2, musics));
                } catch (Exception e) {
                    boolean debug = AppLog.inCompany;
                } finally {
                    // The cursor is closed and the helper released on every path, including
                    // failures.
                    ViewUtils.closeCursor(cursor);
                    dbHelper.release();
                }
                MusicStore.getInstance().reorderPlaylist(set.id, musics);
                PlayerQueueManager.getInstance().saveQueue();
                break;
            }
            default: {
                MusicStore.getInstance().clearCategorySongs(set);
                TaggedHolder.getInstance().post2(new ActionRunnable(23, this));
                break;
            }
        }
    }

    /**
     * The first argument is not stored.
     */
    public PlaylistTask(Object object, MusicSet set, int i) {
        this.action = i;
        this.playlist = set;
    }
}
