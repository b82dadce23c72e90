/*
 * A database task of the video player (kind 11): adds one to the play count (count) of the video
 * whose row id is itemId in mediatbl. HideVideoTask runs it through TaskHolder once a video has
 * played for three quarters of its length.
 */
package o2;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseTask;

public final class AppLogger implements DatabaseTask {
    public final int kind;
    public int itemId;

    public AppLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public Object runWith(SQLiteDatabase db) {
        db.execSQL("update mediatbl set count = count + 1 where _id = ?", new Object[]{itemId});
        return Boolean.TRUE;
    }

    @Override
    public boolean requiresTransaction() {
        return false;
    }
}
