/*
 * Static registry that turns an ImageRequest into a Bitmap. Loaders are stored under
 * "cacheType-scheme" keys and transformers under small ints, and both are filled in the static
 * block before any call. decodeBitmap wraps loadBitmap with retries on OutOfMemoryError.
 * loadBitmap picks a loader by scheme, loads the source, then passes it through the request's
 * transformation or the default transformer 3.
 */
package app.image;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.internal.measurement.ib_2;

import app.bitmap.AlbumArtLoader;
import app.bitmap.BitmapLoader;
import app.bitmap.MultiSourceBitmapLoader;
import app.bitmap2.BitmapScaler;
import app.core2.AppLog;

import java.util.HashMap;

public abstract class ImageLoader {

    public static final HashMap loaders = new HashMap();
    public static final SparseArray transformers = new SparseArray();

    public static Bitmap decodeBitmap(Application app, ImageRequest request) {
        Bitmap result;
        ib_2 cancellationSignal = new ib_2();
        int attempt = 0;

        // Retry up to three times when decoding runs out of memory
        while (true) {
            // Allows three attempts, with a garbage collection and a one-second sleep after each
            // out-of-memory failure. Three failures therefore return null after about three
            // seconds.
            if (attempt >= 3) {
                return null;
            }
            try {
                result = loadBitmap(app, request, cancellationSignal);
            } catch (OutOfMemoryError e) {
                boolean logOutOfMemory = AppLog.inCompany;
                try {
                    System.gc();
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    boolean logInterrupted = AppLog.inCompany;
                    // An interrupt during the pause abandons the load and returns null.
                    return null;
                }
                ++attempt;
                continue;
            }
            break;
        }

        return result;
    }

    public static Bitmap loadBitmap(Context context, ImageRequest request, ib_2 cancellationSignal) {
        Bitmap sourceBitmap = null;
        // Lookups always use cache type 0, for example scheme "net" becomes "0-net". A scheme with
        // no registered loader leaves sourceBitmap null, so the method returns null.
        String key = buildKey(0, request.scheme);
        BitmapLoader loader = (BitmapLoader) loaders.get(key);

        if (loader != null) {
            sourceBitmap = loader.load(context, request, cancellationSignal);
        }

        // Nothing is transformed when the signal reports cancellation or the loader produced
        // nothing.
        if (!cancellationSignal.c() && sourceBitmap != null) {
            try {
                BitmapScaler transformer = request.transformation;
                if (transformer == null) {
                    // Reads of the shared SparseArray are synchronized on the array itself.
                    synchronized (transformers) {
                        transformer = (BitmapScaler) transformers.get(3);
                    }
                }
                return transformer.transform(sourceBitmap, request);
            } catch (Exception e) {
                // Any exception from the transformer ends in the null return below.
                boolean logError = AppLog.inCompany;
            }
        }

        return null;
    }

    public static String buildKey(int cacheType, String scheme) {
        // For example buildKey(2, "file") gives "2-file".
        return cacheType + "-" + scheme;
    }

    static {
        loaders.put(buildKey(0, "file"), new MultiSourceBitmapLoader(4));
        loaders.put(buildKey(0, "assets"), new MultiSourceBitmapLoader(0));
        loaders.put(buildKey(2, "file"), new MultiSourceBitmapLoader(5));
        loaders.put(buildKey(1, "file"), new AlbumArtLoader());
        loaders.put(buildKey(0, "net"), new MultiSourceBitmapLoader(6));
        loaders.put(buildKey(0, "drawable"), new MultiSourceBitmapLoader(2));
        loaders.put(buildKey(3, "file"), new MultiSourceBitmapLoader(3));
        loaders.put(buildKey(0, "content"), new MultiSourceBitmapLoader(1));
        transformers.put(1, new BitmapScaler(0));
        transformers.put(2, new BitmapScaler(2));
        transformers.put(3, new BitmapScaler(1));
    }
}
