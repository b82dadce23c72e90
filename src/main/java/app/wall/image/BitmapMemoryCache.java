/*
 * Keeps decoded bitmaps per URL behind soft references, so the VM may reclaim them under memory
 * pressure.
 */
package app.wall.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BitmapMemoryCache {

	private static final Map cache = new HashMap<String, SoftReference<Bitmap>>();

	public static Bitmap getBitmap(String url) {
		SoftReference<Bitmap> val = (SoftReference<Bitmap>) cache.get(url);
		if (val != null) {
			Bitmap bitmap = val.get();
			// An entry whose bitmap was reclaimed or recycled is removed on read and reported as a
			// miss.
			if (bitmap == null || bitmap.isRecycled()) {
				cache.remove(url);
				bitmap = null;
			}
			return bitmap;
		}
		return null;
	}

	public static void putBitmap(String url, Bitmap bitmap) {
		synchronized (BitmapMemoryCache.class) {
			SoftReference<Bitmap> val = new SoftReference<Bitmap>(bitmap);
			cache.put(url, val);
		}
	}
}
