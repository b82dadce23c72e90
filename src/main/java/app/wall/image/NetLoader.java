/*
 * Downloads app wall images to their local path on a dedicated network executor, and all requests
 * for the same URL and path share one NetTask. On success the waiting callbacks move to DiskLoader
 * for decoding, and the gift store is told about the gift whose URL matches. On failure each
 * callback gets onError. Results are handled on the main thread, and the task leaves the list once
 * it has posted them.
 */
package app.wall.image;

import com.prisario.appwall.GiftEntity;

import util.MainThreadExecutor;
import util.MusicUtil;

import app.task.ThreadPools;

import app.wall.AppWallDataSource;

import app.util4.CancelSignal;
import onlineconfig.FileDownloader;

import filter.UrlFilter;

import app.wall2.AppWallManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class NetLoader {

	private static final List<NetTask> tasks = new ArrayList<NetTask>();

	private static final Executor executor = ThreadPools.getNetImageExecutor();

	private static NetTask findTask(String url, String path) {
		synchronized (tasks) {
			for (NetTask task : tasks) {
				if (MusicUtil.isEqual(path, task.path) && MusicUtil.isEqual(url, task.url)) {
					return task;
				}
			}
			return null;
		}
	}

	public static void load(LoadCallback callback, String url, String path) {
		NetTask task = findTask(url, path);
		if (task == null) {
			task = new NetTask(url, path);
			if (callback != null) {
				task.addCallback(callback);
			}
			synchronized (tasks) {
				tasks.add(task);
			}
			executor.execute(task);
		} else {
			if (callback != null) {
				task.addCallback(callback);
			}
		}
	}

	private static class NetTask implements Runnable {

		private final String url;

		private final String path;

		private final List<LoadCallback> callbacks;

		public NetTask(String url, String path) {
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

		@Override
		public void run() {
			// The CancelSignal is created here and no other code holds it, so nothing outside can
			// cancel this download.
			boolean result = FileDownloader.download(url, path, new CancelSignal());
			if (result) {
				MainThreadExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						fetchGift();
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
			removeTask(this);
		}

		private void notifyMissing() {
			for (LoadCallback callback : callbacks) {
				callback.onError(url);
			}
			// Clearing the list after notifying means the task no longer holds the callbacks.
			callbacks.clear();
		}

		private void fetchGift() {
			// These callbacks get the bitmap later from the disk task, not from this download.
			DiskLoader.load(callbacks, url, path);
			AppWallManager manager = AppWallManager.getInstance();
			AppWallDataSource dataSource = manager.getGiftStore();
			// Looks up the gift whose URL matches this image; if one is found, the store's
			// callback is told it was added now that its image is on disk.
			GiftEntity query = (GiftEntity) dataSource.query(new UrlFilter(url));
			if (query != null) {
				dataSource.getCallback().notifyGiftAdded(query);
			}
		}

	}

	private static void removeTask(NetTask task) {
		synchronized (tasks) {
			tasks.remove(task);
		}
	}

}
