/*
 * Template for queries that return many rows. execute runs getQuery with getColumns as bound
 * arguments, then hands the cursor and an empty list to the subclass's readRows, and returns that
 * list.
 */
package app.media.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.media.DbOperation;
import app.util4.IoUtils;
import util.Logger;

public abstract class BaseMultipleDbQuery implements DbOperation {

    protected abstract String getQuery();

    // Selection arguments bound to the query's placeholders
    protected abstract String[] getColumns();

    protected abstract void readRows(Cursor cursor, List list);

    @Override
    public boolean isTransactional() {
        return false;
    }

    @Override
    public List execute(SQLiteDatabase database) {
        Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        try {
            try {
                cursor = database.rawQuery(getQuery(), getColumns());
                this.readRows(cursor, arrayList);
            } catch (Exception e) {
                Logger.error("BaseMultipleDBQuery", e);
            }
            return arrayList;
        }
        finally {
            // Runs after the return value is computed and closes the cursor on both the success
            // path and the failure path.
            IoUtils.closeCursor(cursor);
        }
    }
}
