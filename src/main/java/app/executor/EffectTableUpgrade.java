/*
 * Upgrades the equalizer tables in the database. Databases below version 2700 first go through
 * LegacyDatabaseUpgrade. Every upgrade then adds sort and preset columns to the effect table and
 * rewrites rows 2–23 with compact five-band values. Last, it creates the ten-band effect_ten table
 * and fills it with the built-in presets. The create statement has to run before
 * insertDefaultPresets, because that method inserts into the new table.
 */
package app.executor;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import audio.effects.EqualizerPresets;

public class EffectTableUpgrade extends StateListener {

    /**
     * Each preset array holds a string resource id in slot 0, followed by ten band gains in slots
     * 1–10. One ContentValues is cleared and refilled for each row, and every inserted row is
     * flagged preset = 1.
     */
    private void insertDefaultPresets(Context context, SQLiteDatabase sQLiteDatabase) {
        int[][] bandPresets = EqualizerPresets.getBandPresets();
        ContentValues contentValues = new ContentValues();
        Resources resources = context.getResources();
        for (int[] iArr : bandPresets) {
            contentValues.clear();
            contentValues.put("name", resources.getString(iArr[0]));
            contentValues.put("b1", Integer.valueOf(iArr[1]));
            contentValues.put("b2", Integer.valueOf(iArr[2]));
            contentValues.put("b3", Integer.valueOf(iArr[3]));
            contentValues.put("b4", Integer.valueOf(iArr[4]));
            contentValues.put("b5", Integer.valueOf(iArr[5]));
            contentValues.put("b6", Integer.valueOf(iArr[6]));
            contentValues.put("b7", Integer.valueOf(iArr[7]));
            contentValues.put("b8", Integer.valueOf(iArr[8]));
            contentValues.put("b9", Integer.valueOf(iArr[9]));
            contentValues.put("b10", Integer.valueOf(iArr[10]));
            contentValues.put("preset", (Integer) 1);
            sQLiteDatabase.insert("effect_ten", null, contentValues);
        }
    }

    @Override
    public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion) {
        // Older schemas are first handled by the legacy upgrade path, then continue through the
        // steps below.
        if (oldVersion < 2700) {
            new LegacyDatabaseUpgrade().onUpgrade(context, db, oldVersion);
        }
        // In SQLite, ADD COLUMN fails if the column already exists, so this upgrade expects the
        // effect table to have neither sort nor preset yet.
        db.execSQL("ALTER TABLE effect ADD sort INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE effect ADD preset INTEGER DEFAULT 0");
        int[][] compactBandPresets = EqualizerPresets.getCompactBandPresets();
        // Row _id i takes compactBandPresets[i - 1], using slots 1–5 as bands; for example, _id 2
        // reads entry 1 and _id 23 reads entry 22, so the array needs at least 23 entries.
        for (int i = 2; i <= 23; i++) {
            db.execSQL("UPDATE effect SET preset = 1, b1 = ?, b2 = ?, b3 = ?, b4 = ?, b5= ? WHERE _id = ?", new String[]{String.valueOf(compactBandPresets[i - 1][1]), String.valueOf(compactBandPresets[i - 1][2]), String.valueOf(compactBandPresets[i - 1][3]), String.valueOf(compactBandPresets[i - 1][4]), String.valueOf(compactBandPresets[i - 1][5]), String.valueOf(i)});
        }
        // Row 1 is only flagged as a preset; its band values keep whatever they held before.
        db.execSQL("UPDATE effect SET preset = 1 WHERE _id = 1");
        db.execSQL(getCreateTableSql());
        insertDefaultPresets(context, db);
    }

    /**
     * Schema for the ten-band table: band columns b1–b10 default to 0, and name is required.
     */
    public String getCreateTableSql() {
        return "create table if not exists effect_ten (_id integer primary key autoincrement,name varchar(10) not null,b1 integer not null default 0, b2 integer not null default 0, b3 integer not null default 0, b4 integer not null default 0, b5 integer not null default 0, b6 integer not null default 0, b7 integer not null default 0, b8 integer not null default 0, b9 integer not null default 0, b10 integer not null default 0, preset integer default 0, sort integer default 0)";
    }
}
