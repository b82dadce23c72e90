/*
 * Template for queries that need one row. execute runs getQuery with getArgs and, if the cursor
 * has a row, returns what the subclass's readRow builds from the first one.
 */
package app.media.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;
import app.util4.IoUtils;
import util.Logger;

public abstract class BaseSingleDbQuery implements DbOperation {

    protected abstract String getQuery();

    protected abstract String[] getArgs();

    protected abstract Object readRow(Cursor cursor);

    @Override
    public boolean isTransactional() {
        return false;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(getQuery(), getArgs());
            if (cursor.moveToFirst()) {
                return readRow(cursor);
            }
            // An empty result and a caught exception both return null, so callers cannot tell them
            // apart.
            return null;
        } catch (Exception e) {
            Logger.error("BaseSingleDBQuery", e);
            return null;
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }
}
