/*
 * One class with two roles, as the build merged them:
 * - a database task of the video player (kind 11): adds one to the play count (count) of the video
 *   whose row id is itemId in mediatbl. HideVideoTask runs it through TaskHolder once a video has
 *   played for three quarters of its length.
 * - an event of the ads SDK's media player (built with an event time, an int and a long):
 *   CallbackRunnable (type 1) hands it with event code 1018 to the player's analytics collector.
 * - the metadata of a video (kind 15) that VideoMetadataReader reads: its rotation in degrees.
 */
package o2;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseTask;

import com.google.android.gms.internal.ads.ay1;

public final class AppLogger implements DatabaseTask {
    public final int kind;
    public int itemId;
    public int rotation;

    public AppLogger(int kind) {
        this.kind = kind;
    }

    /** The player event: its event time and the two values it carries. */
    public ay1 eventTime;
    public long value;

    public AppLogger(ay1 eventTime, int itemId, long value) {
        this.kind = -1;
        this.eventTime = eventTime;
        this.itemId = itemId;
        this.value = value;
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
