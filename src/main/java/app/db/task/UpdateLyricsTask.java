/*
 * Updates the lyric fields of one mediatbl row by id and reports whether a row changed. The first
 * constructor stores lyric text and zeroes the offset and position; the second stores only an
 * offset and position and leaves the stored lyric text alone.
 */
package app.db.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.DbOperation;

public class UpdateLyricsTask implements DbOperation<Boolean> {
    private int offset;
    private String lrc;
    private int position;
    private int mediaId;
    private boolean withLrc;

    public UpdateLyricsTask(int audioId, String lyricsHtml) {
        this.mediaId = audioId;
        this.lrc = lyricsHtml;
        this.offset = 0;
        this.position = 0;
        this.withLrc = true;
    }

    public UpdateLyricsTask(int audioId, int offset, int position) {
        this.mediaId = audioId;
        this.offset = offset;
        this.position = position;
        this.withLrc = false;
    }

    @Override
    public boolean isTransactional() {
        return false;
    }

    @Override
    public Boolean execute(SQLiteDatabase sQLiteDatabase) {
        ContentValues contentValues = new ContentValues();
        // lrc is written only by the text form, so the second constructor never clears stored
        // lyrics; a null text passed to the first form does write null.
        if (this.withLrc) {
            contentValues.put("lrc", this.lrc);
        }
        // Position and offset are always written, so saving lyric text also resets both to 0.
        contentValues.put("lrc_position", this.position);
        contentValues.put("lrc_offset", this.offset);
        // Exceptions from update are not caught here; they reach the caller.
        return sQLiteDatabase.update("mediatbl", contentValues, "_id = ?", new String[]{String.valueOf(this.mediaId)}) > 0;
    }
}
