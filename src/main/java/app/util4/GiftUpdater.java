/*
 * Supplies table, id and column data for writing objects.
 */
package app.util4;

import android.content.ContentValues;

public interface GiftUpdater {
	String getTableName();

	String getIdValue(Object obj);

	void fillValues(ContentValues values, Object obj);

	String[] getColumnValues(Object obj);
}
