/*
 * Turns each row of an equalizer query's cursor into an Effect and appends it to the caller's
 * list. BaseMultipleDbQuery.execute calls this readRows step after running the subclass's query.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.equalizer.Effect;

import java.util.List;

public abstract class BaseEqualizerListQuery extends BaseMultipleDbQuery {
    public BaseEqualizerListQuery() {
    }

    @Override
    protected void readRows(Cursor cursor, List list) {
        // An empty cursor leaves the list untouched.
        if (cursor.moveToFirst()) {
            // Column indexes are looked up once here instead of once per row.
            int id = cursor.getColumnIndex("_id");
            int name = cursor.getColumnIndex("name");
            // band columns are named b1..b5
            int[] bands = new int[5];
            for (int i = 0; i < bands.length; ++i)
                bands[i] = cursor.getColumnIndex("b" + (i + 1));

            do {
                Effect effect = new Effect();
                effect.setMode(cursor.getInt(id));
                effect.setName(cursor.getString(name));
                // Band i takes column b(i+1), so band 0 reads b1 and band 4 reads b5.
                for (int i = 0; i < bands.length; ++i)
                    effect.setBand(i, cursor.getInt(bands[i]));

                list.add(effect);
            } while (cursor.moveToNext());
        }
    }
}
