/*
 * Stand-in for an internal class of the Pangle ad SDK's event log (the stored events that it
 * uploads in pages) that R8 merged into the program's code; it holds only the members the program
 * calls. Nothing is logged or uploaded here.
 */
package app.mediadb;

import android.database.sqlite.SQLiteDatabase;

/** The event database. */
public abstract class MediaDatabase {
    public abstract SQLiteDatabase getReadableDatabase();
}
