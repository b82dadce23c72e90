/*
 * Writes the effect's five band levels into the equalizer row whose _id is getMode and reports
 * whether a row changed.
 */
package app.db.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;

import com.prisario.mediaplayer.equalizer.Effect;

public class SaveEffectTask implements DbOperation<Boolean> {
    private final Effect effect;

    public SaveEffectTask(Effect mediaEffect) {
        this.effect = mediaEffect;
    }

    @Override
    public boolean isTransactional() {
        return false;
    }

    @Override
    public Boolean execute(SQLiteDatabase sQLiteDatabase) {
        ContentValues contentValues = new ContentValues();
        // Band index i maps to column b(i + 1): band 0 goes to b1 and band 4 to b5; the loop is
        // fixed at five bands whatever the effect holds.
        for (int i = 0; i < 5; i++) {
            contentValues.put("b" + (i + 1), Integer.valueOf(this.effect.getBand(i)));
        }
        try {
            // A missing row and any exception both return false.
            return sQLiteDatabase.update("equalizer", contentValues, "_id = " + this.effect.getMode(), null) > 0;
        } catch (Exception unused) {
            return false;
        }
    }
}
