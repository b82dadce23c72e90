package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util4.CancelSignal;
import app.util4.IoUtils2;
import util.Logger;
import oc.ImageRequest;

import java.io.InputStream;

/**
 *
 * 从Assets中加载位图
 *
 */
public class AssetBitmapLoader extends BitmapLoader {

    @Override
    public Bitmap decode(Context context, ImageRequest request, CancelSignal cancelSignal) {
        if (cancelSignal.isCancelled())
            return null;
        InputStream is = null;
        try {
            is = context.getAssets().open(request.uri);
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);

            applyOptions(options, request);

            if (cancelSignal.isCancelled())
                return null;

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
