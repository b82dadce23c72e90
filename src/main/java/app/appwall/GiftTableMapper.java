/*
 * Gives a generic updater what it needs to write one display counter of a gift row in the "gift"
 * table. countType, set in the constructor, picks the count column that putCount fills. The row is
 * matched by package name through the "package = ?" clause and its single argument.
 */
package app.appwall;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;

import app.util4.GiftUpdater;

public class GiftTableMapper implements GiftUpdater {
    /**
     * Fixed for the mapper's lifetime; any value other than the six known types makes putCount
     * write nothing.
     */
    private String countType;

    public GiftTableMapper(String countType) {
        this.countType = countType;
    }

    @Override
    public void fillValues(ContentValues values, Object header) {
        // header must be a GiftEntity; any other type fails the cast.
        putCount(values, (GiftEntity) header);
    }

    @Override
    public String[] getColumnValues(Object header) {
        return getSelectionArgs((GiftEntity) header);
    }

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public String getIdValue(Object header) {
        // Returns the where clause, not an id value; getColumnValues supplies the value for its
        // placeholder.
        return buildWhereClause((GiftEntity) header);
    }

    public void putCount(ContentValues values, GiftEntity entity) {
        if ("rate".equals(countType)) {
            values.put("r_count", entity.getRateCount());
        } else if ("list".equals(countType)) {
            values.put("l_count", entity.getListCount());
        } else if ("popdialog".equals(countType)) {
            values.put("d_count", entity.getDialogCount());
        } else if ("sidebar".equals(countType)) {
            values.put("s_count", entity.getSidebarCount());
        } else if ("interstitial".equals(countType)) {
            values.put("i_count", entity.getInterstitialCount());
        } else if ("banner".equals(countType)) {
            values.put("b_count", entity.getBannerCount());
        }
    }

    /**
     * The clause is the same for every gift; the entity only supplies the argument, through
     * getSelectionArgs.
     */
    public String buildWhereClause(GiftEntity entity) {
        return "package = ?";
    }

    public String[] getSelectionArgs(GiftEntity entity) {
        return new String[]{entity.getPackageName()};
    }
}
