/*
 * Turns an album reference into a bitmap from the media store's album-art provider. load first
 * reads request.extra as a numeric album id. If it does not parse, queryAlbumId looks up the album
 * id of the audio row whose DATA column equals extra, so extra may also be a file path. The art is
 * opened as a read-only descriptor and decoded twice, first for bounds and then for pixels after
 * applySampling, and the descriptor is closed in finally. Any failure or cancellation yields null.
 */
package app.bitmap;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.internal.measurement.ib_2;
import app.util4.IoUtils;
import app.image.ImageRequest;

import java.io.IOException;

/**
 * 专辑图片加载器
 */

public class AlbumArtBitmapLoader extends BitmapLoader {

	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * Returns the ALBUM_ID of the first matching audio row, or 0 when the query gives no cursor or
     * no rows; the cursor is closed on both paths that read it.
     */
    private int queryAlbumId(ContentResolver resolver,String data){
       Cursor cursor= resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media.DATA+"=?", new String[]{data}, null);
        if (cursor == null) {
           return 0;
        }
        if(cursor.moveToNext()){
            int id= cursor.getInt(0);
            IoUtils.closeQuietly(cursor, null);
            return  id;
        }
        IoUtils.closeQuietly(cursor, null);
        return 0;
    }

	@Override
	public Bitmap load(Context context, ImageRequest request, ib_2 cancelSignal) {

		if(cancelSignal.c())
			return null;

		int albumId;

		try {
            // A numeric extra such as "42" is used directly; a path such as "/sdcard/a.mp3" throws
            // here and falls through to the query.
            albumId = Integer.parseInt(request.extra);
        } catch (Exception e) {
            albumId = queryAlbumId(context.getContentResolver(),request.extra);
		}

		// The query's 0 fallback and any non-positive parsed id both end here with null.
		if(albumId < 1) return null;

        Uri uri;
        AssetFileDescriptor afd = null;

        try {
            uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
            afd = context.getContentResolver().openAssetFileDescriptor(uri,"r");

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            // Bounds-only pass: fills in the image size in options without allocating pixels, so
            // sampling can be chosen before the real decode.
            BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);


            applySampling(options, request);

            // Checked again after the bounds pass so that a cancelled request skips the full
            // decode.
            if (cancelSignal.c())
                return null;
            return BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
        } catch (Exception e) {
            if(logEnabled){
                e.printStackTrace();
            }

        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    if(logEnabled){
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after an exception was caught.
        return null;

    }
}
