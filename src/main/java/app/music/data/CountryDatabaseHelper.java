/*
 * The language-name table ("country": country, iso2, iso3) that names the audio tracks of a video
 * by their language code. On creation it is filled with the languages the platform knows: the
 * English name and the two- and three-letter codes.
 */
package app.music.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;

public final class CountryDatabaseHelper extends SQLiteOpenHelper {
    public Context context;

    public CountryDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS country (country TEXT, iso2 TEXT, iso3 TEXT)");
        HashSet<String> codes = new HashSet<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            String iso2 = locale.getLanguage().toLowerCase(Locale.ROOT);
            if (TextUtils.isEmpty(iso2) || !codes.add(iso2)) {
                continue;
            }
            String iso3;
            try {
                iso3 = locale.getISO3Language();
            } catch (MissingResourceException e) {
                iso3 = "";
            }
            ContentValues values = new ContentValues();
            values.put("country", locale.getDisplayLanguage(Locale.ENGLISH));
            values.put("iso2", iso2);
            values.put("iso3", iso3);
            db.insert("country", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
