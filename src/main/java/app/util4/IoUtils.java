/*
 * Null-tolerant close helpers for SQLite cursors, databases and open helpers; closeQuietly closes
 * the cursor before its database.
 */
package app.util4;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import util.Logger;

public abstract class IoUtils {

	public static void closeQuietly(Cursor cursor, SQLiteDatabase db) {
		closeCursor(cursor);
		closeDatabase(db);
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	public static void closeDatabase(SQLiteDatabase db) {
		if (db != null) {
			if (db.isOpen()) {
				// A transaction that is still open is ended first, and without
				// setTransactionSuccessful this rolls it back.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}

	public static void closeHelper(SQLiteOpenHelper helper) {
		if (helper != null) {
			try {
				// Exceptions from closing the helper are logged, not rethrown.
				helper.close();
			} catch (Exception e) {
				Logger.error("DBUtil", e);
			}
		}
	}

	public static void endTransactionSafely(SQLiteDatabase db) {
		if (db != null && db.inTransaction()) {
			db.endTransaction();
		}
	}
}
