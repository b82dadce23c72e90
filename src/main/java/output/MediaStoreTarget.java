package output;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;

import com.prisario.music.entity.Music;

import com.lb.library.AppActivityTracker;

import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

public class MediaStoreTarget implements OutputTarget {

    private Music music;
    private String mimeType;
    private Uri uri;

    public MediaStoreTarget(Music music, String mimeType) {
        this.music = music;
        this.mimeType = mimeType;
    }

    @Override
    public void finish(OutputStream os, boolean success) {
        IoUtils2.closeQuietly(os);
        if (uri != null) {
            Context context = AppActivityTracker.getInstance().getApplication();
            ContentResolver resolver = context.getContentResolver();
            if (!success) {
                resolver.delete(uri, null, null);
                return;
            }
            if (os instanceof CountingOutputStream) {
                music.setDateAdded(((CountingOutputStream) os).getCount());
            }
            ContentValues values = new ContentValues();
            //更新文件占用大小
            values.put(MediaStore.Audio.Media.SIZE, music.getDateAdded());
            values.put(MediaStore.Audio.Media.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
            music.setId((int) ContentUris.parseId(uri));
        }
    }

    @Override
    public OutputStream open() throws FileNotFoundException {
        Context context = AppActivityTracker.getInstance().getApplication();
        ContentValues values = new ContentValues();
        // filename
        values.put(MediaStore.MediaColumns.TITLE, music.getTitle());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(music.getGenres()).getName());
        // filepath
        String relativePath = FileUtil.getRelativePath(music.getGenres());
        if (relativePath == music.getGenres()) {
            return null;
        }
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, music.getDateAdded());

        // media info
        values.put(MediaStore.Audio.Media.DURATION, music.getDuration());
        values.put(MediaStore.Audio.Media.ALBUM, music.getAlbum());
        values.put(MediaStore.Audio.Media.ARTIST, music.getArtist());
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        values.put(MediaStore.Audio.Media.DATE_ADDED, music.getLastPlayed());
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, music.getArtistId());

        values.put(MediaStore.MediaColumns.DATE_EXPIRES, music.getLastPlayed() + (DateUtils.DAY_IN_MILLIS));
        values.put(MediaStore.Audio.Media.IS_PENDING, 1);
        if (Logger.debug) {
            Log.e("zemlo", "createOutputStream :" + values.toString());
        }
        ContentResolver resolver = context.getContentResolver();
        uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            music.setId((int) ContentUris.parseId(uri));
            return new CountingOutputStream(resolver.openOutputStream(uri));
        }
        return null;
    }
}
