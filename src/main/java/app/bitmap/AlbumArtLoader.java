/*
 * Loads album art for an ImageRequest whose extra is either a numeric album id or an audio file
 * path. A path is resolved to its album_id through MediaStore, then the album-art content uri for
 * that id is opened and decoded twice, bounds first and then with the sample size from
 * applySampling. Cancellation is checked before starting and again before the pixel decode.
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

import java.io.IOException;

import app.image.ImageRequest;
import app.core2.ViewUtils;

public final class AlbumArtLoader extends BitmapLoader {

    /**
     * Base uri to which the album id is appended, e.g. id 7 gives .../albumart/7.
     */
    public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    @Override
    public final Bitmap load(final Context context, final ImageRequest request, final ib_2 cancellable) {
        Bitmap result = null;
        if (!cancellable.c()) {
            // Parse album id or search for it by the track path
            int id = 0;
            try {
                // A non-numeric extra throws here, which routes to the path lookup below instead
                // of failing.
                id = Integer.parseInt(request.extra);
            } catch (Exception ex) {

                // We have a file path
                final ContentResolver resolver = context.getContentResolver();
                final String[] projection = {"album_id"};
                final String selection = MediaStore.Audio.Media.DATA + "=?";
                final String[] selectionArgs = {request.extra};

                // Query for the item
                final Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                // A null cursor or no matching row leaves id at 0, which skips decoding.
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        // Only the first matching row's album_id is used.
                        id = cursor.getInt(0);
                    }
                    ViewUtils.closeCursor(cursor);
                }
            }

            // Query for the picture
            if (id >= 1) {
                // Ids below 1, including 0 from a failed lookup or a parsed negative number,
                // return null without touching the provider.
                AssetFileDescriptor fd = null;
                try {
                    // Decode bounds
                    final Uri uri = ContentUris.withAppendedId(AlbumArtLoader.ALBUM_ART_URI, id);
                    fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");

                    // Advanced bitmap factory options
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);

                    // Calculate sample size
                    BitmapLoader.applySampling(options, request);

                    // Do not reload cached results
                    if (!cancellable.c()) {
                        // Decode sampled Bitmap instance
                        result = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
                    }

                    // Avoid errors
                } catch (Exception ex) {
                    // Any failure, including an album with no art file, is logged and leaves
                    // result null.
                    ex.printStackTrace();
                } finally {
                    if (fd != null) {
                        try {
                            fd.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

}
