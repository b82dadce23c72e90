/*
 * Builds one Effect from the cursor's current row. BaseSingleDbQuery.execute has already moved the
 * cursor to the first row and returns this result.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.equalizer.Effect;

public abstract class BaseEqualizerQuery extends BaseSingleDbQuery {
    public BaseEqualizerQuery() {
    }

    @Override
    public Effect readRow(Cursor cursor) {
        Effect effect = new Effect();
        effect.setMode(cursor.getInt(cursor.getColumnIndex("_id")));
        effect.setName(cursor.getString(cursor.getColumnIndex("name")));

        // Bands 0 to 4 come from columns b1 to b5, looked up on each call since only one row is
        // read.
        for (int i = 0; i < 5; ++i) {
            effect.setBand(i, cursor.getInt(cursor.getColumnIndex("b" + (i + 1))));
        }

        return effect;
    }
}
