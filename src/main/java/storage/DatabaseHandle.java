/*
 * Shares one open SQLiteDatabase among the callers of a store. getDatabase opens it on first use
 * and counts the caller; release gives one use back and closes the database when the last user is
 * gone. Every getDatabase is matched by one release, usually in a finally block.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHandle {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int users;

    public DatabaseHandle(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
            users = 0;
        }
        users++;
        return database;
    }

    public synchronized void release() {
        if (users > 0) {
            users--;
            if (users == 0 && database != null) {
                database.close();
                database = null;
            }
        }
    }
}
