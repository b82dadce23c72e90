/*
 * Deletes the equalizer row whose _id equals the effect's mode and returns true when at least one
 * row was removed. It runs without a transaction, since it is a single statement.
 */
package media.task;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.equalizer.Effect;

import app.media.DbOperation;

public class EffectDeleteTask implements DbOperation<Boolean> {
    private final Effect effect;

    public EffectDeleteTask(Effect effect) {
        this.effect = effect;
    }

    @Override
    public boolean isTransactional() {
        return false;
    }

    @Override
    public Boolean execute(SQLiteDatabase db) {
        return db.delete("equalizer", "_id = ?", new String[]{String.valueOf(effect.getMode())}) > 0;
    }
}
