/*
 * Writes one display counter of a gift row for AppStore.updateGifts: the counter's name picks the
 * column (rate r_count, list l_count, popdialog d_count, sidebar s_count, interstitial i_count,
 * banner b_count) and the gift's matching count is put there; any other name writes nothing.
 */
package app.store;

import android.content.ContentValues;

import app.db.GiftEntity;

public final class PreferenceKey {
    public final String counter;
    public final int kind;

    public PreferenceKey(String counter, int kind) {
        this.counter = counter;
        this.kind = kind;
    }

    public void fillValues(ContentValues values, Object gift) {
        GiftEntity entity = (GiftEntity) gift;
        if ("rate".equals(counter)) {
            values.put("r_count", entity.rCount);
        } else if ("list".equals(counter)) {
            values.put("l_count", entity.lCount);
        } else if ("popdialog".equals(counter)) {
            values.put("d_count", entity.dCount);
        } else if ("sidebar".equals(counter)) {
            values.put("s_count", entity.sCount);
        } else if ("interstitial".equals(counter)) {
            values.put("i_count", entity.iCount);
        } else if ("banner".equals(counter)) {
            values.put("b_count", entity.bCount);
        }
    }
}
