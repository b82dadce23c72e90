/*
 * Shares one SQLiteDatabase among callers by counting acquire and release calls under a single
 * lock. The first acquire opens it through the helper, falling back to a readable database if
 * opening for writing throws. The release that brings the count back to zero closes it, and a
 * later first acquire opens it again. Each acquire should be paired with one release.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCountedDatabase {
    private SQLiteDatabase database;
    private final SQLiteOpenHelper helper;
    private final Object lock = new Object();
    private AtomicInteger refCount = new AtomicInteger();

    public RefCountedDatabase(SQLiteOpenHelper sQLiteOpenHelper) {
        helper = sQLiteOpenHelper;
    }

    public void release() {
        synchronized (lock) {
            if (refCount.decrementAndGet() == 0) {
                try {
                    if (database != null) {
                        database.close();
                    }
                } catch (Exception e) {
                    Logger.error("DatabaseProxy", e);
                }
            }
        }
    }

    public SQLiteDatabase acquire() {
        SQLiteDatabase sQLiteDatabase;
        synchronized (lock) {
            if (refCount.incrementAndGet() == 1) {
                try {
                    database = helper.getWritableDatabase();
                } catch (Exception e) {
                    database = helper.getReadableDatabase();
                }
            }
            sQLiteDatabase = database;
        }
        return sQLiteDatabase;
    }
}
