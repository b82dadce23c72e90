/*
 * Reads every row of the equalizer table into EqualizerPreset objects. Each preset has an _id, a
 * name and up to five band values taken from columns b1 to b5.
 */
package app.media.query;

import android.database.Cursor;

import java.util.ArrayList;

import app.equalizer2.EqualizerPreset;

public final class EqualizerListQuery extends com.bumptech.glide.e {

    @Override
    public final void B(Cursor cursor, ArrayList list) {
        // An empty cursor adds nothing, and the list is only ever added to, never cleared.
        if (cursor.moveToFirst()) {
            int id = cursor.getColumnIndex("_id");
            int name = cursor.getColumnIndex("name");
            // Column indexes are looked up once, before the row loop, not for every row.
            int[] bandIndexes = new int[5];
            int i = 0;
            while (i < 5) {
                bandIndexes[i] = cursor.getColumnIndex("b" + (i + 1));
                i++;
            }

            do {
                EqualizerPreset preset = new EqualizerPreset();
                preset.type = cursor.getInt(id);
                preset.name = cursor.getString(name);
                // All five columns are read, but only as many as preset.bands can hold are stored.
                // Extra values are dropped.
                for (i = 0; i < 5; i++) {
                    int value = cursor.getInt(bandIndexes[i]);
                    if (i < preset.bandLevels.length) {
                        preset.bandLevels[i] = value;
                    }
                }
                list.add(preset);
            } while (cursor.moveToNext());
        }
    }

    @Override
    public final String[] h() {
        // An empty argument array matches the SQL, which has no placeholders.
        return new String[0];
    }

    @Override
    public final String s() {
        return "select * from equalizer";
    }
}
