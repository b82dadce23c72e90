/*
 * Decodes image files on the IO thread pool and delivers each bitmap to callbacks on the main
 * thread. Requests for the same URL and path share one pending DiskTask found in the tasks list,
 * so a file is decoded once however many callers ask for it. A task removes itself from the list
 * after posting its result, and a later request then starts a new decode. Decoded bitmaps are also
 * put into BitmapMemoryCache.
 */
package app.wall.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import util.MainThreadExecutor;
import util.MusicUtil;

import app.core2.AppLog;

import app.task.ThreadPools;

import java.util.ArrayList;
import java.util.List;

public abstract class DiskLoader {

	private static final List<DiskTask> tasks = new ArrayList<DiskTask>();

	private static DiskTask findTask(String url, String path) {
		synchronized (tasks) {
			for (DiskTask task : tasks) {
				if (MusicUtil.isEqual(path, task.path) && MusicUtil.isEqual(url, task.url)) {
					return task;
				}
			}
			return null;
		}
	}

	/* Hands several callbacks over to one disk task at once */
	public static void load(List<LoadCallback> callbacks, String url, String path) {
		DiskTask task = findTask(url, path);
		if (task == null) {
			task = new DiskTask(url, path);
			task.addCallbacks(callbacks);
			synchronized (tasks) {
				tasks.add(task);
			}
			ThreadPools.getIoExecutor().execute(task);
		} else {
			task.addCallbacks(callbacks);
		}
	}

	/**
	 * A null callback still starts or joins the decode, which then only fills the memory cache.
	 */
	public static void load(LoadCallback callback, String url, String path) {
		DiskTask task = findTask(url, path);
		if (task == null) {
			task = new DiskTask(url, path);
			if (callback != null) {
				task.addCallback(callback);
			}
			synchronized (tasks) {
				tasks.add(task);
			}
			ThreadPools.getIoExecutor().execute(task);
		} else {
			if (callback != null) {
				task.addCallback(callback);
			}
		}
	}

	public static Bitmap decodeFile(String url, String path) {
		Bitmap bmp = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inDither = false;
		// JPEG has no alpha, so URLs ending in ".jpg" decode as RGB_565 at 2 bytes per pixel
		// instead of 4 for ARGB_8888.
		opt.inPreferredConfig = url.endsWith(".jpg") 
				? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
		opt.inMutable = false;
		try {
			bmp = BitmapFactory.decodeFile(path, opt);
		} catch (Exception e) {
			if (AppLog.isEnabled())
				Log.e("AppWallDiskLoader", e.getMessage());
		} catch (OutOfMemoryError error) {
			if (AppLog.isEnabled())
				Log.e("AppWallDiskLoader", error.getMessage());
			System.gc();
			bmp = null;
		}
		return bmp;
	}

	private static class DiskTask implements Runnable {

		private final String url;

		private final String path;

		private final List<LoadCallback> callbacks;

		public DiskTask(String url, String path) {
			super();
			this.url = url;
			this.path = path;
			this.callbacks = new ArrayList<LoadCallback>();
		}

		public void addCallback(LoadCallback callback) {
			synchronized (callbacks) {
				this.callbacks.add(callback);
			}
		}
		
		public void addCallbacks(List<LoadCallback> callbacks) {
			synchronized (this.callbacks) {
				this.callbacks.addAll(callbacks);
			}
		}

		@Override
		public void run() {
			// Runs on the IO executor, and the result is posted to the main thread so callbacks
			// can update views.
			final Bitmap bitmap = decodeFile(url, path);
			if (bitmap != null) {
				MainThreadExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						notifyLoaded(bitmap);
					}
				});
			} else {
				MainThreadExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						notifyMissing();
					}
				});
			}

			// Removal happens right after posting, before the main thread notifies; callbacks
			// added in between are still delivered because the notify methods copy the list when
			// they run.
			removeTask(this);
		}

		private void notifyLoaded(Bitmap bitmap) {
			List<LoadCallback> itemList;
			// The list is copied and cleared under the lock, and the callbacks then run without
			// holding it.
			synchronized (callbacks) {
				itemList = new ArrayList<LoadCallback>(callbacks);
				callbacks.clear();
			}
			for (LoadCallback callback : itemList) {
				callback.onLoaded(url, bitmap);
			}
			// The bitmap is cached after the callbacks, so later display calls for this URL are
			// served from memory.
			BitmapMemoryCache.putBitmap(url, bitmap);
		}

		private void notifyMissing() {
			List<LoadCallback> itemList;
			synchronized (callbacks) {
				itemList = new ArrayList<LoadCallback>(callbacks);
				callbacks.clear();
			}
			for (LoadCallback callback : itemList) {
				callback.onError(url);
			}
		}
	}

	private static void removeTask(DiskTask task) {
		synchronized (tasks) {
			tasks.remove(task);
		}
	}

}
