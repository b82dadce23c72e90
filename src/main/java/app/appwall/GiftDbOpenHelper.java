/*
 * Creates and migrates the gift table in appwall.db at schema version 6. onCreate builds the full
 * current schema, so a fresh install never runs onUpgrade, while onUpgrade applies, in order, each
 * step whose version is above oldVersion.
 */
package app.appwall;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core2.AppLog;

public class GiftDbOpenHelper extends SQLiteOpenHelper {
    public GiftDbOpenHelper(Context context) {
        super(context, "appwall.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is UNIQUE and NOT NULL; the repository's update-then-insert relies on this to
        // keep one row per package.
        db.execSQL("CREATE TABLE IF NOT EXISTS gift (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "_index INTEGER DEFAULT 0," +
            "package TEXT UNIQUE NOT NULL, " +
            "title TEXT, " +
            "details TEXT, " +
            "icon TEXT, " +
            "url TEXT, " +
            "poster TEXT, " +
            "clicked INTEGER DEFAULT 0, " +
            "submitted INTEGER DEFAULT 0, " +
            "r_count INTEGER DEFAULT 0, " +
            "d_count INTEGER DEFAULT 0, " +
            "l_count INTEGER DEFAULT 0, " +
            "s_count INTEGER DEFAULT 0, " +
            "i_count INTEGER DEFAULT 0, " +
            "b_count INTEGER DEFAULT 0, " +
            "version TEXT, " +
            "type TEXT, " +
            "target TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, int newVersion) {
        // The steps are cumulative: upgrading from version 3 runs the version 4, 5 and 6 steps,
        // dropping gift_strings and adding s_count, i_count, b_count and target.
        if (oldVersion < 2) {
            // Only this step catches SQLException, logging it and continuing; a failure in any
            // later step propagates out of onUpgrade.
            try {
                db.execSQL("ALTER TABLE gift ADD type text");
            } catch (SQLException e) {
                AppLog.error("GiftDBOpenHelper", e);
            }
        }
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE IF EXISTS gift_strings");
            db.execSQL("ALTER TABLE gift ADD s_count INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE gift ADD i_count INTEGER DEFAULT 0");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE gift ADD b_count INTEGER DEFAULT 0");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE gift ADD target TEXT");
        }
    }
}
