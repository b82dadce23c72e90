/*
 * Opens the music database that MusicStore and MusicDatabase work on, and creates its tables:
 * musictbl (one row per song, keyed by its MediaStore id, with the columns the media sync and the
 * song queries use), playlist (the favourite list is row 1) and music_playlist (the songs of each
 * playlist, the play queue under p_id -9), hide_folder, album_picture (pictures chosen for albums,
 * artists, genres, folders and playlists), and the equalizer presets: effect with five bands and
 * effect_ten with ten, both filled with the built-in presets and flagged preset = 1.
 */
package app.music.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import audio.effects.EqualizerPresets;
import audio.mp3.music.player.R;

public final class MusicDbHelper extends SQLiteOpenHelper {
    private final Context context;

    /**
     * type 0, the one MusicStore opens, is the music database.
     */
    public MusicDbHelper(Context context, int type) {
        super(context, "music.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists musictbl (_id integer primary key, title text, data text,"
                + " size integer default 0, duration integer default 0, album text, album_id integer default 0,"
                + " artist text, genres text, track integer default 0, year integer default 0,"
                + " date integer default 0, date_modified integer default 0, play_time integer default 0,"
                + " show integer default 1, state_time integer default 0, hide_time integer default 0,"
                + " is_ringtone integer default 0, album_pic text, lrc text, lrc_offset integer default 0,"
                + " sample_rate integer default 0, channels integer default 0, bits_per_sample integer default 0,"
                + " count integer default 0, rate integer default 0, sort integer default 0,"
                + " folder_path text, folder_name text)");
        db.execSQL("create table if not exists playlist (_id integer primary key autoincrement, name text,"
                + " sort integer default 0, setup_time integer default 0)");
        db.execSQL("create table if not exists music_playlist (_id integer primary key autoincrement,"
                + " m_id integer, p_id integer, sort integer default 0, random_num integer default 0)");
        db.execSQL("create table if not exists hide_folder (_id integer primary key autoincrement,"
                + " folder_path text unique)");
        db.execSQL("create table if not exists album_picture (_id integer primary key autoincrement,"
                + " s_pic text, s_id integer, s_name text)");
        db.execSQL("create table if not exists effect (_id integer primary key autoincrement,"
                + " name varchar(10) not null, b1 integer not null default 0, b2 integer not null default 0,"
                + " b3 integer not null default 0, b4 integer not null default 0, b5 integer not null default 0,"
                + " preset integer default 0, sort integer default 0)");
        db.execSQL("create table if not exists effect_ten (_id integer primary key autoincrement,"
                + " name varchar(10) not null, b1 integer not null default 0, b2 integer not null default 0,"
                + " b3 integer not null default 0, b4 integer not null default 0, b5 integer not null default 0,"
                + " b6 integer not null default 0, b7 integer not null default 0, b8 integer not null default 0,"
                + " b9 integer not null default 0, b10 integer not null default 0, preset integer default 0,"
                + " sort integer default 0)");

        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("name", context.getString(R.string.favorite));
        values.put("sort", 0);
        values.put("setup_time", 0);
        db.insert("playlist", null, values);

        Resources resources = context.getResources();
        insertPresets(db, "effect", EqualizerPresets.getCompactBandPresets(), 5, resources);
        insertPresets(db, "effect_ten", EqualizerPresets.getBandPresets(), 10, resources);
    }

    /**
     * Each preset holds its name's string id in slot 0 and the band gains after it; row ids follow
     * the order of the list, starting at 1.
     */
    private static void insertPresets(SQLiteDatabase db, String table, int[][] presets, int bands, Resources resources) {
        ContentValues values = new ContentValues();
        for (int[] preset : presets) {
            values.clear();
            values.put("name", resources.getString(preset[0]));
            for (int band = 1; band <= bands; band++) {
                values.put("b" + band, preset[band]);
            }
            values.put("preset", 1);
            db.insert(table, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the first schema of this database: there is nothing older to move
    }
}
