/*
 * Renames one equalizer row: the effect's name goes into the name column of the row whose _id is
 * the effect's getMode value.
 */
package app.db.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;

import com.prisario.mediaplayer.equalizer.Effect;

public class RenameEffectTask implements DbOperation<Boolean> {
    private final Effect effect;

    public RenameEffectTask(Effect mediaEffect) {
        this.effect = mediaEffect;
    }

    @Override
    public boolean isTransactional() {
        return false;
    }

    @Override
    public Boolean execute(SQLiteDatabase sQLiteDatabase) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", this.effect.getName());
        try {
            // True only when a row changed. A missing id gives 0 rows and any exception is
            // swallowed, both returning false, so a caller cannot tell the two apart.
            return sQLiteDatabase.update("equalizer", contentValues, "_id = " + this.effect.getMode(), null) > 0;
        } catch (Exception unused) {
            return false;
        }
    }
}
