/*
 * The older widgets' album art: the picture embedded in the song's file, decoded at once to fit
 * the asked size (null when the file has none). coverSize is the notification icon's art size.
 */
package com.prisario.music.model.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import app.equalizer2.Music;
import app.notification.AlbumArtTarget;

public final class AlbumArtHelper {
    public static final int coverSize = AlbumArtTarget.iconSize;

    private AlbumArtHelper() {
    }

    public static Bitmap getAlbumBitmap(Music music, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(music.filePath);
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(1, width), options.outHeight / Math.max(1, height)));
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
