/*
 * Entry points for app wall images, which look for a URL's bitmap in the memory cache, then in the
 * file GiftFilters maps the URL to, and finally on the network. display drives an
 * ImageViewCallback through that order. loadBitmap does only the cache and disk steps on the
 * calling thread, and preload starts a download when the file is missing.
 */
package app.wall.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import app.util4.FileUtil;

import res.DrawableLoader;

import res.Drawables;

import app.core2.AppLog;
import app.gift.GiftFilters;

public abstract class BitmapLoader {

	public static void preload(String url) {
		if (AppLog.isEnabled())
			Log.v("AppWallBitmapLoader", "url:" + url);
		String path = GiftFilters.getImagePath(url);
		if (!FileUtil.exists2(path)) {
			NetLoader.load(null, url, path);
		}
	}
	
	/**
	 * Decodes synchronously on the caller's thread; it returns null when the file is absent or
	 * cannot be decoded, and a decoded bitmap is cached by URL.
	 */
	public static Bitmap loadBitmap(String url){
		Bitmap bitmap = BitmapMemoryCache.getBitmap(url);
		if(bitmap != null){
			return bitmap;
		}
		String path = GiftFilters.getImagePath(url);
		bitmap = DiskLoader.decodeFile(url, path);
		if(bitmap != null){
			BitmapMemoryCache.putBitmap(url, bitmap);
		}
		return bitmap;
	}

	public static void display(ImageView imageView, String url) {
		Drawable def = DrawableLoader.getDrawable(imageView.getContext(),
				Drawables.defaultIcon);
		BitmapLoader.display(imageView, url, def);
	}

	public static void display(ImageView imageView, String url, Drawable def) {
		LoadCallback callback = new ImageViewCallback(imageView, def);
		callback.onStart(url);
		if (url == null) {
			callback.onError(url);
			return;
		}
		Bitmap bitmap = BitmapMemoryCache.getBitmap(url);
		if (bitmap != null) {
			callback.onLoaded(url, bitmap);
			return;
		}
		// The placeholder stays visible while the disk or network task runs, and their results
		// arrive later on the main thread.
		callback.onPlaceholder(url);
		String path = GiftFilters.getImagePath(url);
		if (FileUtil.exists2(path)) {
			DiskLoader.load(callback, url, path);
		} else {
			NetLoader.load(callback, url, path);
		}
	}

}
