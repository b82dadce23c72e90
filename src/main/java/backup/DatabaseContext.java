/*
 * Context wrapper that sends database file lookups into databaseDir. SQLite helpers built on it
 * therefore open and create their files there instead of in the app's default database folder.
 */
package backup;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.core2.ViewUtils;

/**
 * Context that places its databases in the given directory.
 */
public final class DatabaseContext extends ContextWrapper {
    public final String databaseDir;

    public DatabaseContext(Context ctx, String s) {
        super(ctx);
        this.databaseDir = s;
    }

    @Override
    public final File getDatabasePath(String name) {
        File path = new File(this.databaseDir, name);
        // ViewUtils.createFile is called on the target path before the path is returned, so every
        // lookup goes through that helper.
        ViewUtils.createFile(path.getAbsolutePath(), false);
        return path;
    }

    @Override
    public final SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Both overloads resolve the file through getDatabasePath, so it lands in databaseDir; the
        // mode and factory arguments are not passed on.
        return SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name), null);
    }

    @Override
    public final SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler handler) {
        return SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name), null);
    }
}
