/*
 * Stores a video equalizer preset as a new row under its name with its five bands; on success the
 * preset's mode becomes the new row id and the answer is true. A name the table already holds, or
 * any failure, gives false.
 */
package app.media.insert;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;
import app.util4.IoUtils;

import com.prisario.mediaplayer.equalizer.Effect;

public class EffectNameQuery implements DbOperation<Boolean> {
    private final Effect effect;

    public EffectNameQuery(Effect effect) {
        this.effect = effect;
    }

    @Override
    public boolean isTransactional() {
        return false;
    }

    @Override
    public Boolean execute(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select _id from equalizer where name = ?", new String[]{effect.getName()});
            if (cursor.moveToFirst()) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put("name", effect.getName());
            for (int i = 0; i < 5; i++) {
                values.put("b" + (i + 1), effect.getBand(i));
            }
            long id = db.insert("equalizer", null, values);
            if (id <= 0) {
                return false;
            }
            effect.setMode((int) id);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }
}
