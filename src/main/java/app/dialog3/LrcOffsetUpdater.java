/*
 * Runnable that stores a lyric offset on one row of musictbl through the database helper of the
 * MusicStore singleton.
 */
package app.dialog3;

import app.music.data.MusicStore;
import app.core2.AppLog;
import storage.DatabaseHandle;

public final class LrcOffsetUpdater implements Runnable {
    public final int musicId;
    public final int lrcOffset;

    public LrcOffsetUpdater(int musicId, int lrcOffset) {
        this.musicId = musicId;
        this.lrcOffset = lrcOffset;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int musicId = this.musicId;
        int lrcOffset = this.lrcOffset;
        MusicStore musicStore = MusicStore.getInstance();
        DatabaseHandle musicSQLiteHelper = musicStore.dbHelper;
        try {
            // The offset and id are bound as strings through the args array rather than placed in
            // the SQL text.
            musicSQLiteHelper.getDatabase().execSQL("UPDATE musictbl SET [lrc_offset] = ? WHERE [_id] = ?", new String[]{String.valueOf(lrcOffset), String.valueOf(musicId)});
        } catch (Exception unused) {
            boolean debug = AppLog.inCompany;
        } finally {
            musicSQLiteHelper.release();
        }
    }
}
