/*
 * Contract for a unit of database work, optionally run inside a transaction.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseTask {
    Object runWith(SQLiteDatabase db);
    boolean requiresTransaction();
}
