/*
 * Defines the gift table's column names for GiftDao in the same package and opens appwallgame.db
 * at schema version 2, creating the full table on first open and adding columns when an older file
 * is upgraded.
 */
package app.gift3;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GiftDbHelper extends SQLiteOpenHelper {

    /**
     * loadLatestGifts writes this table name literally in its SQL, so renaming it here alone
     * breaks that query.
     */
    static final String GAME_TABLE = "gift";
    static final String _ID = "_id";
    static final String _INDEX = "_index";
    static final String TITLE = "title";
    static final String DETAILS = "details";
    static final String ICON = "icon";
    static final String POSTER = "poster";
    static final String URL = "url";
    static final String VERSION = "version";
    static final String CLICKED = "clicked";
    static final String SUBMITTED = "submitted";
    static final String PACKAGE = "package";
    static final String RCOUNT = "r_count";
    static final String DCOUNT = "d_count";
    static final String LCOUNT = "l_count";
    static final String SCOUNT = "s_count";
    static final String ICOUNT = "i_count";
    static final String BCOUNT = "b_count";
    static final String TYPE = "type";
    static final String TARGET = "target";

    public GiftDbHelper(Context context) {
        // Raising this number makes Android call onUpgrade on existing files, which then needs a
        // branch for the new version.
        super(context, "appwallgame.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database gets the whole version 2 schema here, so onUpgrade runs only for files
        // made at version 1.
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 2 added the s/i/b counters and the target column, and the type column where
        // version 1 lacked it
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + GAME_TABLE + " ADD " + SCOUNT + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + GAME_TABLE + " ADD " + ICOUNT + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + GAME_TABLE + " ADD " + BCOUNT + " INTEGER DEFAULT 0");
            // Only the type column is guarded: if adding it fails, the failure is printed and the
            // upgrade goes on, while a failure in any other statement aborts the upgrade.
            try {
                db.execSQL("ALTER TABLE " + GAME_TABLE + " ADD " + TYPE + " TEXT");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            db.execSQL("ALTER TABLE " + GAME_TABLE + " ADD " + TARGET + " TEXT");
        }
    }

    private void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table untouched; the UNIQUE NOT NULL package column is
        // what the update-by-package in saveAll relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + GAME_TABLE + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + _INDEX + " INTEGER DEFAULT 0,"
                + PACKAGE + " TEXT UNIQUE NOT NULL, "
                + TITLE + " TEXT, "
                + DETAILS + " TEXT, "
                + ICON + " TEXT, "
                + URL + " TEXT, "
                + POSTER + " TEXT, "
                + CLICKED + " INTEGER DEFAULT 0, "
                + SUBMITTED + " INTEGER DEFAULT 0, "
                + RCOUNT + " INTEGER DEFAULT 0, "
                + DCOUNT + " INTEGER DEFAULT 0, "
                + LCOUNT + " INTEGER DEFAULT 0, "
                + SCOUNT + " INTEGER DEFAULT 0, "
                + ICOUNT + " INTEGER DEFAULT 0, "
                + BCOUNT + " INTEGER DEFAULT 0, "
                + VERSION + " TEXT, "
                + TYPE + " TEXT, "
                + TARGET + " TEXT "
                + ")");
    }
}
