/*
 * Output of a cut song from API 30 on: a pending MediaStore audio entry in the song's folder,
 * written through a counting stream. A finished write stores the size and clears the pending
 * state and the expiry; a failed one deletes the entry.
 */
package output;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;

import app.equalizer2.Music;

import com.lb.library.AppActivityTracker;

import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * open and finish must be called in that order on one instance. open stores the inserted entry's
 * uri, and finish uses it to commit or delete that entry.
 */
public class MediaStoreTarget implements OutputTarget {

    private Music music;
    private String mimeType;
    /**
     * Set by open from the MediaStore insert. It stays null when open returns early or the insert
     * fails, and then finish only closes the stream.
     */
    private Uri uri;

    public MediaStoreTarget(Music music, String mimeType) {
        this.music = music;
        this.mimeType = mimeType;
    }

    @Override
    public void finish(OutputStream os, boolean success) {
        // Closing first means every byte has reached the entry before its size and pending state
        // are updated.
        IoUtils2.closeQuietly(os);
        if (uri != null) {
            Context context = AppActivityTracker.getInstance().getApplication();
            ContentResolver resolver = context.getContentResolver();
            if (!success) {
                resolver.delete(uri, null, null);
                return;
            }
            // Without a counting stream, the size passed in during open is kept.
            if (os instanceof CountingOutputStream) {
                music.size = ((CountingOutputStream) os).getCount();
            }
            ContentValues values = new ContentValues();
            //更新文件占用大小
            values.put(MediaStore.Audio.Media.SIZE, music.size);
            values.put(MediaStore.Audio.Media.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
            music.id = (int) ContentUris.parseId(uri);
        }
    }

    @Override
    public OutputStream open() throws FileNotFoundException {
        Context context = AppActivityTracker.getInstance().getApplication();
        ContentValues values = new ContentValues();
        // filename
        values.put(MediaStore.MediaColumns.TITLE, music.title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(music.filePath).getName());
        // filepath
        String relativePath = FileUtil.getRelativePath(music.filePath);
        // Compared by reference: when the helper hands back the very same string object, open
        // returns null and inserts nothing.
        if (relativePath == music.filePath) {
            return null;
        }
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, music.size);

        // media info
        values.put(MediaStore.Audio.Media.DURATION, music.duration);
        values.put(MediaStore.Audio.Media.ALBUM, music.album);
        values.put(MediaStore.Audio.Media.ARTIST, music.artist);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        values.put(MediaStore.Audio.Media.DATE_ADDED, music.dateAdded);
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, music.modifyDate);

        // Sets expiry to one day from now in seconds, i.e. (now + 86400000 ms) / 1000. finish
        // clears it on success.
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);
        // A pending entry is hidden from other apps until finish sets IS_PENDING back to 0.
        values.put(MediaStore.Audio.Media.IS_PENDING, 1);
        if (Logger.debug) {
            Log.e("zemlo", "createOutputStream :" + values.toString());
        }
        ContentResolver resolver = context.getContentResolver();
        uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            music.id = (int) ContentUris.parseId(uri);
            // The resolver's stream is wrapped so finish can take the byte count as the size.
            return new CountingOutputStream(resolver.openOutputStream(uri));
        }
        return null;
    }
}
