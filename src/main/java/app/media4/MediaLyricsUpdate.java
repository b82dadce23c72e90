/*
 * Writes one media row's lyric position and offset, plus its lyric text only when hasLrc is set,
 * and returns whether any row with that id was updated.
 */
package app.media4;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseTask;

/**
 * 更新媒体歌词信息任务
 *
 */
public final class MediaLyricsUpdate implements DatabaseTask {

  public int mediaId, lrcPosition, lrcOffset;

  public String lrc;

  public boolean hasLrc;

  @Override
  public Object runWith(SQLiteDatabase db) {
    ContentValues values = new ContentValues();
    // Without hasLrc the stored lyric text stays untouched.
    if (hasLrc)
      values.put("lrc", lrc);
    values.put("lrc_position", lrcPosition);
    values.put("lrc_offset", lrcOffset);
    return db.update("mediatbl", values, "_id = ?", new String[] {String.valueOf(mediaId)}) > 0;
  }

  @Override
  public boolean requiresTransaction() {
    return false;
  }
}
