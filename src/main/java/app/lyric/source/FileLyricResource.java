/*
 * Opens a lyric file as a reader in a fixed charset, which FileCharset detects when none is given.
 * If the file exists but can't be read directly, openReader looks up its MediaStore id by path and
 * opens it through the content resolver. Otherwise, or when no row matches, it opens the file
 * directly. Both routes go through open, which drops a leading byte order mark.
 */
package app.lyric.source;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.lyric.FileCharset;

import com.lb.library.AppActivityTracker;

import app.util4.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件无法直接读取时通过ContentProvider获取输入流
 */

public class FileLyricResource implements LyricResource {
    private final String path;
    private final String charset;

    public FileLyricResource(String path) {
        this(path, FileCharset.detectCharset(path));
    }

    public FileLyricResource(String path, String charset) {
        this.path = path;
        this.charset = charset;
    }

    @Override
    public BufferedReader openReader() throws IOException {
        File file = new File(path);
        if (file.exists() && !file.canRead()) {
            Context c = AppActivityTracker.getInstance().getApplication();
            Uri uri = MediaStore.Files.getContentUri("external");
            String key = "_data";
            String value = path;
            Cursor cur = null;
            try {
                // The cursor is closed in finally even on return; the stream already opened stays
                // with the returned reader.
                cur = c.getContentResolver().query(uri, new String[]{"_id"}, key + "=?", new String[]{value}, null);
                if (cur.moveToFirst()) {
                    int id = cur.getInt(0);
                    InputStream inStream = c.getContentResolver().openInputStream(ContentUris.withAppendedId(uri, id));
                    return open(inStream);
                }
            } finally {
                IoUtils.closeCursor(cur);
            }
        }
        // A missing or still unreadable file makes FileInputStream throw FileNotFoundException
        // here.
        return open(new FileInputStream(file));
    }

    // An unsupported charset throws after the stream is open, so the stream is closed then.
    private BufferedReader open(InputStream in) throws IOException {
        try {
            return skipMark(new BufferedReader(new InputStreamReader(in, charset)));
        } catch (IOException e) {
            in.close();
            throw e;
        }
    }

    // A byte order mark would hide the first line's time tag.
    private static BufferedReader skipMark(BufferedReader reader) throws IOException {
        // mark(1) lets one char be read and put back; an empty stream reads -1 and is reset as
        // well.
        reader.mark(1);
        if (reader.read() != '\uFEFF') reader.reset();
        return reader;
    }
}
