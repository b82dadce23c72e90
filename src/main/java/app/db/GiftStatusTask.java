/*
 * Writes one gift's counter to the gift table after it changed: kind 0 its opens (position, column
 * clicked), kind 1 the rate prompt's shows (quantity, column r_count), kind 2 the sidebar's shows
 * (status, column s_count). The row is found by the gift's package (giftId).
 */
package app.db;

import android.content.ContentValues;

import app.core2.TableCallback;
import app.store.AppStore;

public final class GiftStatusTask implements Runnable, TableCallback {
    public final GiftEntity gift;
    public final int kind;

    public GiftStatusTask(GiftEntity gift, int kind) {
        this.gift = gift;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppStore.getInstance().updateGift(gift, this);
    }

    @Override
    public String[] getColumnNames(GiftEntity entity) {
        return new String[]{entity.giftId};
    }

    @Override
    public void writeValues(ContentValues values, GiftEntity entity) {
        if (kind == 0) {
            values.put("clicked", entity.position);
        } else if (kind == 1) {
            values.put("r_count", entity.quantity);
        } else {
            values.put("s_count", entity.status);
        }
    }

    @Override
    public void createTable(GiftEntity entity) {
    }
}
