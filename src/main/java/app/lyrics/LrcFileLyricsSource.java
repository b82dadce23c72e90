/*
 * Finds a media-store row whose title equals the given name, whose size is positive and whose
 * _data ends in .lrc, and loads that row's path as lyrics. When the application context is
 * missing, no row matches or the query fails, a null path is passed to the loader. equals and
 * hashCode use only the title, so LyricsLoader's set drops repeats.
 */
package app.lyrics;

import android.content.Context;
import android.database.Cursor;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.LyricText;
import app.support.AppHelper;

public final class LrcFileLyricsSource extends LyricsSource {
    public final String title;

    public LrcFileLyricsSource(String title) {
        this.title = title;
    }

    @Override
    public final LyricText fetch() {
        Cursor cursor = null;
        String lyricPath = null;
        try {
            try {
                Context context = ActivityTracker.getInstance().getApplication();
                if (context != null) {
                    // Queries TaskExecutor.CONTENT_URI for the _data column; only the first
                    // matching row is read.
                    cursor = context.getContentResolver().query(TaskExecutor.CONTENT_URI, new String[]{"_data"}, "title = ? and _size > 0 and _data like '%.lrc'", new String[]{this.title}, null);
                    if (cursor != null && cursor.moveToNext()) {
                        lyricPath = cursor.getString(0);
                    }
                }
            } catch (Exception ex) {
                final boolean debug = AppLog.inCompany;
            }
            ViewUtils.closeCursor(cursor);
            return AppHelper.loadImageFromUrl(lyricPath);
        } catch (Throwable th) {
            ViewUtils.closeCursor(cursor);
            throw th;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.title.equals(((LrcFileLyricsSource) obj).title);
    }

    @Override
    public final int hashCode() {
        return this.title.hashCode();
    }
}
