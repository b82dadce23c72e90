/*
 * Static entry points that run equalizer-effect queries and tasks through DBManager and unwrap
 * their DbResult values. Lookups fall back step by step, so getEffect and getEffectOrDefault never
 * return null. The write and check methods skip null effects and effects whose mode is 0, and
 * return false when the operation produced no value.
 */
package app.media;

import android.text.TextUtils;

import app.db.task.RenameEffectTask;
import app.db.task.SaveEffectTask;
import app.media.insert.EffectNameQuery;
import app.media.query.EqualizerByIdQuery;
import app.media.query.EffectListQuery;
import app.media.query.EqualizerByOffsetQuery;
import media.task.EffectDeleteTask;

import com.prisario.mediaplayer.equalizer.Effect;

import java.util.List;

public abstract class EffectStore {
    public static Effect getEffect(int id) {
        DbResult query = DBManager.getInstance().execute(new EqualizerByIdQuery(id));
        // Retries with id 5 unless 5 was the id asked for; e.g. getEffect(9) with no row queries
        // 9, then 5, then builds a custom effect.
        if (query.getValue() == null && id != 5) {
            query = DBManager.getInstance().execute(new EqualizerByIdQuery(5));
        }

        if (query.getValue() == null) {
            query.setValue(Effect.createCustom());
        }

        return (Effect) query.getValue();
    }

    public static void saveEffect(Effect e) {
        if (e != null && e.getMode() != 0) {
            DBManager.getInstance().execute(new SaveEffectTask(e));
        }
    }

    public static Effect getEffectOrDefault(int n) {
        DbResult queryResult = DBManager.getInstance()
                .execute(new EqualizerByOffsetQuery(n));

        if (queryResult.getValue() == null) {
            // An offset with no row falls through to getEffect(5), which can itself end at a new
            // custom effect.
            return getEffect(5);
        }

        return (Effect) queryResult.getValue();
    }

    public static boolean containsEffect(Effect e) {
        if (e != null && e.getMode() != 0) {
            DbResult deleteResult = DBManager.getInstance()
                    .execute(new EffectDeleteTask(e));

            if (deleteResult.getValue() != null) {
                return ((Boolean) deleteResult.getValue()).booleanValue();
            }
        }
        return false;
    }

    public static boolean updateEffect(Effect e) {
        // A rename also needs a non-empty name; false covers both a skipped call and a task that
        // produced no value.
        if (e != null && e.getMode() != 0 && !TextUtils.isEmpty(e.getName())) {
            DbResult dbResult = DBManager.getInstance()
                    .execute(new RenameEffectTask(e));

            if (dbResult.getValue() != null) {
                return ((Boolean) dbResult.getValue()).booleanValue();
            }
        }
        return false;
    }

    public static boolean containsNamedEffect(Effect e) {
        if (e != null && e.getMode() != 0 && !TextUtils.isEmpty(e.getName())) {
            DbResult dbResult = DBManager.getInstance()
                    .execute(new EffectNameQuery(e));

            if (dbResult.getValue() != null) {
                return ((Boolean) dbResult.getValue()).booleanValue();
            }
        }
        return false;
    }

    public static List getAllEffects() {
        // There is no fallback here: a failed query returns null rather than an empty list.
        return (List) DBManager.getInstance()
                .execute(new EffectListQuery()).getValue();
    }
}
