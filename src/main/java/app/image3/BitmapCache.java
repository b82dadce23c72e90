/*
 * Process-wide map from file name to a soft reference on a decoded Bitmap, so the garbage
 * collector can reclaim entries under memory pressure; getBitmap drops an entry whose bitmap was
 * cleared or recycled and returns null.
 */
package app.image3;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public abstract class BitmapCache {
    public static final HashMap cache;

    static {
        cache = new HashMap();
    }

    public static synchronized void putBitmap(String filename, Bitmap bitmap) {
        SoftReference reference = new SoftReference(bitmap);
        cache.put(filename, reference);
    }

    public static synchronized Bitmap getBitmap(String filename) {
        SoftReference reference = (SoftReference)cache.get(filename);
        if (reference != null) {
            Bitmap bitmap = (Bitmap)reference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }

            cache.remove(filename);
        }

        return null;
    }
}
