/*
 * Opens one shared SQLite connection and runs DbOperation and DatabaseTask work on it.
 * openDatabase and release keep a reference count, so the first open obtains the database and the
 * release that returns the count to zero closes it. execute brackets each operation with that pair
 * and, when the operation asks for it, a transaction.
 */
package app.media;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.library.AppActivityTracker;

import storage.DatabaseHelper;
import app.database.DatabaseTask;
import app.util4.IoUtils;
import util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

class DBManager {
    private static volatile DBManager instance;
    private SQLiteDatabase database;
    private AtomicInteger openCount;
    private SQLiteOpenHelper helper;

    private DBManager() {
        openCount = new AtomicInteger();
        helper = new DatabaseHelper(AppActivityTracker.getInstance().getApplication(), 2);
    }

    /**
     * Double-checked locking over the volatile field builds the helper once even when threads race
     * on first use.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    public synchronized void release() {
        // E.g. two overlapping execute calls raise the count to 2; the first release leaves the
        // connection open and the second closes it.
        if (openCount.decrementAndGet() == 0) {
            try {
                if (database != null) {
                    database.close();
                }
            } catch (Exception e) {
                Logger.error("DBManager", e);
            }
        }
    }

    public DbResult execute(DbOperation dbOperation) {
        DbResult result;
        SQLiteDatabase db = null;

        result = new DbResult();
        db = null;
        try {
            db = openDatabase();
            if (dbOperation.isTransactional()) {
                db.beginTransaction();
            }

            result.setValue(dbOperation.execute(db));
            if (dbOperation.isTransactional()) {
                db.setTransactionSuccessful();
            }

        } catch (Exception ex) {
            // Exceptions are only logged, so callers see a failure as a null value, and because
            // setTransactionSuccessful was skipped the transaction rolls back when it is ended.
            Logger.error("DBManager", ex);
        } finally {
            if (dbOperation.isTransactional()) {
                IoUtils.endTransactionSafely(db);
            }

            // Runs on every path, balancing the increment made in openDatabase.
            release();
        }
        return result;
    }

    // Runs one of the newer queries (runWith, requiresTransaction) the same way.
    public DbResult execute(final DatabaseTask task) {
        return execute(new DbOperation<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                return task.runWith(db);
            }

            @Override
            public boolean isTransactional() {
                return task.requiresTransaction();
            }
        });
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            try {
                // A writable database is tried first; if that throws, a readable one is used
                // instead.
                database = helper.getWritableDatabase();
            } catch (Exception ex) {
                database = helper.getReadableDatabase();
                Logger.error("DBManager", ex);
            }
        }
        return database;
    }
}
