/*
 * Loads one equalizer preset, either by its _id or by its position in the table, depending on
 * queryMode. Both modes bind the same id value. A reads only the row the cursor is already on, and
 * it copies at most five band columns into the preset.
 */
package app.media.query;

import android.database.Cursor;

import com.google.android.gms.internal.play_billing.l1_2;

import app.equalizer2.EqualizerPreset;

public final class EqualizerQuery extends l1_2 {
    public final int queryMode;
    public final int id;

    public EqualizerQuery(int presetId, int queryMode) {
        this.queryMode = queryMode;
        this.id = presetId;
    }

    @Override
    public final Object A(Cursor cursor) {
        EqualizerPreset preset = new EqualizerPreset();
        preset.type = cursor.getInt(cursor.getColumnIndex("_id"));
        preset.name = cursor.getString(cursor.getColumnIndex("name"));
        for (int i = 0; i < 5; i++) {
            int value = cursor.getInt(cursor.getColumnIndex("b" + (i + 1)));
            // Bands beyond the length of preset.bands are read but thrown away.
            if (i < preset.bandLevels.length) {
                preset.bandLevels[i] = value;
            }
        }
        return preset;
    }

    @Override
    public final String[] i() {
        // Both branches bind the same single argument, and only the SQL differs between the modes.
        switch (queryMode) {
            case 0:
                return new String[]{String.valueOf(id)};
            default:
                return new String[]{String.valueOf(id)};
        }
    }

    @Override
    public final String o() {
        switch (queryMode) {
            case 0:
                return "select * from equalizer where _id = ?";
            default:
                // In any mode other than 0, the id is a zero-based row offset: an id of 2 gives
                // "limit 1 offset 2", which is the third row.
                return "select * from equalizer limit 1 offset ?";
        }
    }
}
