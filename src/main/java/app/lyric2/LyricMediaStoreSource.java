/*
 * Finds an lrc file through MediaStore by its title column, then reads it with LyricUtils.
 * LyricDiskLoadTask tries this source last and passes it the audio file name without extension.
 */
package app.lyric2;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.lyric.LyricUtils;
import app.lyric.model.LyricText;

import app.util4.IoUtils;
import util.Logger;

import com.lb.library.AppActivityTracker;

/**
 * MediaStore 歌词源。
 */
public class LyricMediaStoreSource extends BaseLyricTask {
    private final String title;

    public LyricMediaStoreSource(String title) {
        this.title = title;
    }

    /**
     * 在 MediaStore 中查询同名的 lrc 文件路径
     */
    private String matchRawLyricFile(String fileNameNoExt) {
        // Matches rows whose title equals the argument, whose size is above zero and whose data
        // path ends in .lrc. It takes the data path of the first row, and the provider decides the
        // order because none is given.
        String scanFilePath = null;
        Cursor c = null;
        try {
            AppActivityTracker tracker = AppActivityTracker.getInstance();
            // 从 media db 中获取歌词文件路径
            Context context = tracker.getApplication();
            // Without an application context no query is made and null is returned, as it also is
            // when no row matches or the query throws.
            if (context == null) {
                return null;
            }
            c = context.getContentResolver().query(LyricLoader.FILES_URI,
                    new String[]{MediaStore.Files.FileColumns.DATA},
                    MediaStore.Files.FileColumns.TITLE + " = ? and " +
                            MediaStore.Files.FileColumns.SIZE + " > 0 and " +
                            MediaStore.Files.FileColumns.DATA + " like '%" + ".lrc" + "'",
                    new String[]{fileNameNoExt}, null);
            if (c != null && c.moveToNext()) {
                scanFilePath = c.getString(0);
            }
        } catch (Exception e) {
            Logger.error("BaseLyricTask", e);
        } finally {
            IoUtils.closeCursor(c);
        }
        return scanFilePath;
    }

    @Override
    public LyricText load() {
        // A null path from the lookup is passed straight to LyricUtils.
        return LyricUtils.loadLyricFromFile(matchRawLyricFile(title));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LyricMediaStoreSource that = (LyricMediaStoreSource) o;
        return title.equals(that.title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
