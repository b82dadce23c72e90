/*
 * Callback contract for a GiftEntity table: column names, row values and table creation.
 */
package app.core2;

import android.content.ContentValues;

import app.db.GiftEntity;

public interface TableCallback {
    String[] getColumnNames(GiftEntity entity);
    void writeValues(ContentValues values, GiftEntity entity);
    void createTable(GiftEntity entity);
}
