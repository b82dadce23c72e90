/*
 * Saves an equalizer preset's name and five band levels to the equalizer table through the
 * DatabaseTask interface. The no-argument constructor sets mode 0 (insert) and leaves preset null,
 * so the caller must assign preset before runWith. The preset constructor sets mode 1, which
 * updates the row matching the preset's id. After a successful insert the preset's id is filled in
 * from the database, and both paths return a Boolean.
 */
package app.equalizer3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.database.DatabaseTask;
import app.equalizer2.EqualizerPreset;

public final class EqualizerPresetStore implements DatabaseTask {
    public EqualizerPresetStore() {
        this.mode = 0;
    }

    public EqualizerPresetStore(EqualizerPreset preset) {
        this.mode = 1;
        this.preset = preset;
    }

    // 0 inserts the preset, anything else updates its band levels.
    public final int mode;
    /**
     * Public and not final, so a mode-0 store gets its preset assigned after construction.
     */
    public EqualizerPreset preset;

    @Override
    public final boolean requiresTransaction() {
        switch (this.mode) {
            case 0: return false;
            default: return false;
        }
    }

    @Override
    public final Object runWith(SQLiteDatabase readableDatabase) {
        switch (this.mode) {
            case 0: {
                ContentValues values = new ContentValues();
                values.put("name", this.preset.name);
                // Columns are named b1 to b5, so bandLevels[0] goes to b1 and bandLevels[4] to b5;
                // the array must hold at least five entries.
                for (int band = 0; band < 5; ++band) {
                    values.put("b" + (band + 1), Integer.valueOf(band < 5 ? this.preset.bandLevels[band] : 0));
                }
                // insert returns the new row id or -1; only a positive id goes on to the id
                // lookup, otherwise FALSE is returned.
                if (readableDatabase.insert("equalizer", null, values) > 0L) {
                    Cursor rawQuery = null;
                    try {
                        // Read back the id of the row just inserted.
                        rawQuery = readableDatabase.rawQuery("select max(_id) from equalizer where name = ?", new String[] { this.preset.name });
                        if (rawQuery.moveToFirst()) {
                            // The preset object is changed in place, so the caller sees the new id
                            // without using the return value.
                            this.preset.type = rawQuery.getInt(0);
                            return Boolean.TRUE;
                        }
                    }
                    catch (Exception ex) {
                        final boolean debug = AppLog.debug;
                    }
                    finally {
                        ViewUtils.closeCursor(rawQuery);
                    }
                }
                return Boolean.FALSE;
            }
            default: {
                EqualizerPreset current = this.preset;
                ContentValues values = new ContentValues();
                for (int band = 0; band < 5; ++band) {
                    values.put("b" + (band + 1), Integer.valueOf(band < 5 ? current.bandLevels[band] : 0));
                }
                Object result;
                try {
                    // The row is picked by id alone; TRUE means at least one row changed, and
                    // FALSE covers both a missing id and any exception.
                    result = (readableDatabase.update("equalizer", values, "_id = " + current.type, null) > 0);
                }
                catch (Exception ex) {
                    result = Boolean.FALSE;
                }
                return result;
            }
        }
    }
}
