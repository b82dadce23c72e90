/*
 * Base for bitmap loaders: subclasses implement load, and applySampling turns decoded bounds plus
 * an ImageRequest into the options for the pixel decode.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.internal.measurement.ib_2;

import app.image.ImageRequest;

public abstract class BitmapLoader {

    /** Loaders print the stack trace of a failed decode in in-company builds. */
    protected static final boolean logEnabled = app.core2.AppLog.inCompany;

    /**
     * Configure a BitmapFactory.Options instance to prepare the decoding.
     *
     * @param options options holding the decoded bounds
     * @param request the requested size, rotation and bitmap config
     */
    public static void applySampling(final BitmapFactory.Options options, final ImageRequest request) {
        // The new size we want to scale to
        int scale = 1;
        // Either dimension at -1 keeps scale 1, a full-size decode.
        if ((request.width != -1) && (request.height != -1)){
            // request.sampleSize is read as a rotation in degrees, and any angle not a multiple of
            // 180 swaps the bounds; e.g. 3000x4000 at 90 is treated as 4000x3000, and against
            // 600x300 min(6.67, 10.0) truncates to 6, then highestOneBit gives 4.
            final int angle = request.sampleSize;
            final int outWidth;
            final int outHeight;
            // Find the correct scale value. It should be the power of 2, for a quicker scaling.
            if ((angle % 180) == 0) {
                outWidth = options.outWidth;
                outHeight = options.outHeight;
            } else {
                outWidth = options.outHeight;
                outHeight = options.outWidth;
            }
            scale = (int) Math.min(outWidth/(float) request.width, outHeight/(float) request.height);
            scale = Math.max(1, Integer.highestOneBit(scale));
        }
        options.inSampleSize = scale;
        // Clears the bounds-only flag, so callers must run this after the bounds pass and before
        // the pixel decode.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPreferredConfig = request.config;
        options.inMutable = false;
    }

    public abstract Bitmap load(Context context, ImageRequest request, ib_2 cancellable);

}
