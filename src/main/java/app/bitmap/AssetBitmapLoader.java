/*
 * Decodes an image bundled in the app's assets, named by request.extra. The stream is read once
 * for bounds, passed with the request to applySampling, rewound if it supports marking, then
 * decoded again. Failures are logged and return null, and the stream is closed in finally.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.internal.measurement.ib_2;
import app.util4.IoUtils2;
import util.Logger;
import app.image.ImageRequest;

import java.io.InputStream;

/**
 *
 * 从Assets中加载位图
 *
 */
public class AssetBitmapLoader extends BitmapLoader {

    @Override
    public Bitmap load(Context context, ImageRequest request, ib_2 cancelSignal) {
        if (cancelSignal.c())
            return null;
        InputStream is = null;
        try {
            is = context.getAssets().open(request.extra);
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);

            applySampling(options, request);

            if (cancelSignal.c())
                return null;

            // The bounds pass has consumed the stream, and reset rewinds it only when marking is
            // supported.
            if (is.markSupported()) {
                is.reset();
            }
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            Logger.error("IOUtil", e);
            return null;
        } finally {
            IoUtils2.closeQuietly(is);
        }
    }
}
