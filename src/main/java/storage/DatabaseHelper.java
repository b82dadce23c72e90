/*
 * Opens the video database that TaskHolder and the older DBManager work on, and creates its tables:
 * mediatbl (one row per video, keyed by _id, with its MediaStore id in o_id, its folder in
 * folder_path, show = 0 for a hidden or removed video, the remembered play position in start_time
 * and the attached subtitle in lrc), playlist_map (the videos of each list: p_id 1 is the
 * favourites, -9 the play queue; one row per video and list) and equalizer (the video player's
 * five-band presets, filled with the built-in ones; row 1 is the user's own). version is the
 * schema version the caller opens.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import audio.effects.EqualizerPresets;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseHelper(Context context, int version) {
        super(context, "video.db", null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists mediatbl (_id integer primary key autoincrement,"
                + " o_id integer default 0, title text, duration integer default 0, size integer default 0,"
                + " date integer default 0, path text unique, folder_path text, width integer default 0,"
                + " height integer default 0, play_time integer default 0, start_time integer default 0,"
                + " show integer default 1, count integer default 0, lrc text, lrc_offset integer default 0,"
                + " lrc_position integer default 0)");
        db.execSQL("create table if not exists playlist_map (_id integer primary key autoincrement,"
                + " m_id integer, p_id integer, sort integer default 0, unique (m_id, p_id))");
        db.execSQL("create table if not exists equalizer (_id integer primary key autoincrement,"
                + " name text not null, b1 integer not null default 0, b2 integer not null default 0,"
                + " b3 integer not null default 0, b4 integer not null default 0, b5 integer not null default 0)");

        // Each preset holds its name's string id in slot 0 and the five band gains after it; row
        // ids follow the order of the list, starting at 1.
        Resources resources = context.getResources();
        ContentValues values = new ContentValues();
        for (int[] preset : EqualizerPresets.getCompactBandPresets()) {
            values.clear();
            values.put("name", resources.getString(preset[0]));
            for (int band = 1; band <= 5; band++) {
                values.put("b" + band, preset[band]);
            }
            db.insert("equalizer", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the tables above are the first schema of this database: there is nothing older to move
    }
}
