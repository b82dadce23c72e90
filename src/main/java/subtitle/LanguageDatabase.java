/*
 * The subtitle-language table ("language": name, code) behind AppUtils' subtitle-language choice;
 * on creation it is filled with the languages the platform knows, by display name and code. One
 * instance per process; readers take handle's database and release it when done.
 */
package subtitle;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import storage.DatabaseHandle;

public final class LanguageDatabase extends SQLiteOpenHelper {
    private static volatile LanguageDatabase instance;

    public final DatabaseHandle handle = new DatabaseHandle(this);

    private LanguageDatabase(Context context) {
        super(context, "subtitle_language.db", null, 1);
    }

    public static LanguageDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LanguageDatabase.class) {
                if (instance == null) {
                    instance = new LanguageDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS language (name TEXT, code TEXT)");
        HashSet<String> codes = new HashSet<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            String code = locale.getLanguage().toLowerCase(Locale.ROOT);
            String name = locale.getDisplayLanguage(Locale.ENGLISH);
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name) && codes.add(code)) {
                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("code", code);
                db.insert("language", null, values);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
