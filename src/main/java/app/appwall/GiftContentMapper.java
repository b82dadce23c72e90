/*
 * Tells the generic update path in GiftRepository how to write a gift's clicked value: the values
 * to set, the table, and the where clause with its argument, keyed by package name.
 */
package app.appwall;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;

import app.util4.GiftUpdater;

public class GiftContentMapper implements GiftUpdater {
    @Override
    public void fillValues(ContentValues contentValues, Object data) {
        putClicked(contentValues, (GiftEntity) data);
    }

    @Override
    public String[] getColumnValues(Object data) {
        return getPackageArgs((GiftEntity) data);
    }

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public String getIdValue(Object data) {
        // Despite its name, this returns the where clause; getColumnValues supplies its single
        // package argument.
        return getWhereClause((GiftEntity) data);
    }

    public void putClicked(ContentValues contentValues, GiftEntity content) {
        contentValues.put("clicked", content.getClicked());
    }

    public String[] getPackageArgs(GiftEntity content) {
        return new String[]{content.getPackageName()};
    }

    public String getWhereClause(GiftEntity content) {
        return "package = ?";
    }
}
