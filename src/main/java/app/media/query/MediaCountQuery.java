/*
 * Counts the visible mediatbl rows whose size is above the limit chosen by the setting_video_size
 * preference.
 */
package app.media.query;

import android.database.Cursor;

import com.google.android.gms.internal.play_billing.l1_2;

import app.player2.AppSettings;

public final class MediaCountQuery extends l1_2 {
    @Override
    public final Object A(Cursor cursor) {
        // The query returns a single column, so index 0 holds the count.
        return cursor.getInt(0);
    }

    @Override
    public final String[] i() {
        return null;
    }

    @Override
    public final String o() {
        StringBuilder builder = new StringBuilder("select count(_id) from mediatbl where show = 1 and size > ");

        int size = AppSettings.getInstance().preferences.getInt("setting_video_size", 0);
        // This is the same mapping as CustomMediaQuery.getVideoSizeLimit. A setting of 3 gives
        // "size > 20971519", and the default of 0 gives "size > -1".
        int limit = (size == 1 ? 5242879 : (size == 2 ? 10485759 : (size == 3 ? 20971519 : (size == 4 ? 31457279 : -1))));
        // The limit is built into the SQL text, which is why i returns no arguments.
        return builder.append(limit).toString();
    }
}
