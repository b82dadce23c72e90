/*
 * Lazy singleton that drives library syncs. Storage events and the media observer call
 * requestSync, which posts a main-thread message held back to at most one per 6 seconds. The
 * handler then runs a sync on a single background thread. syncImmediately instead runs the sync on
 * the caller's thread. Each sync is a RefreshingSyncTask run against the tracked Application.
 */
package music.sync;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.lb.library.AppActivityTracker;
import com.lb.library.storage.StorageHelper;

import app.util4.VersionUtils;

import storage.StorageListener;
import app.task.DedupBlockingQueue;
import app.task.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import player.TimeFormatter;

public class MusicSyncManager implements StorageListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MusicSyncManager instance;
    private boolean registered = false;
    private final MediaChangeObserver observer = new MediaChangeObserver();

    private final SyncHandler handler = new SyncHandler();

    /**
     * One worker thread, so queued syncs run one after another.
     */
    private final Executor executor = new ThreadPoolExecutor(
            1, 1, 1, TimeUnit.MINUTES,
            new DedupBlockingQueue(),
            new NamedThreadFactory("sourceSyncThread")
    );

    private boolean syncing;


    public static MusicSyncManager getInstance() {
        if (instance == null) {
            synchronized (MusicSyncManager.class) {
                if (instance == null) {
                    instance = new MusicSyncManager();
                }
            }
        }
        return instance;
    }

    private MusicSyncManager() {

    }

    @Override
    public void onStorageChanged() {
        requestSync();
    }

    private final class SyncHandler extends Handler implements Runnable {
        private long lastSyncTime;

        public SyncHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Ignores the call while a sync message is pending. The delay is 6000 minus the time since
         * the last scheduling. For example, a last schedule at 10000 and now at 12500 gives a
         * delay of 3500, and anything past 6000 gives 0. The stamp records when the sync was
         * scheduled, not when it ran.
         */
        public void scheduleSync() {
            if (hasMessages(1)) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            long delay = 6000 - (now - lastSyncTime);
            if (delay < 0) {
                delay = 0;
            }
            lastSyncTime = now;
            sendEmptyMessageDelayed(1, delay);
        }

        /**
         * Drops any pending message so a sync started here is not followed by a queued one. A
         * synchronous call also resets the throttle clock.
         */
        public ScanResult doSync(boolean skipAppRefresh, boolean isForceScan, boolean synchronous) {
            removeMessages(1);

            if (synchronous) {
                lastSyncTime = SystemClock.elapsedRealtime();
            }
            Application app = AppActivityTracker.getInstance().getApplication();
            if (app != null) {
                return new RefreshingSyncTask(skipAppRefresh).sync(app, isForceScan);
            }
            // Without a tracked Application, an all-zero result is returned and nothing is
            // scanned.
            return new ScanResult();
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper and hands this handler, as a Runnable, to the executor.
            if (msg.what == 1 && !MusicSyncManager.this.isSyncing()) {
                MusicSyncManager.this.executor.execute(this);
            }
        }

        @Override
        public void run() {
            // The force flag drives all three arguments. When it is set, the video sync is
            // skipped, the scan is forced and the throttle clock is reset. MediaStoreSyncTask
            // clears the flag when it finishes.
            boolean force = TimeFormatter.isForceFlagSet();
            doSync(force, force, force);
        }
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void register(Context context) {
        if (!registered) {
            registered = true;
            StorageHelper.addListener(this);
            // Descendant URIs are observed only from API 29. One observer watches both audio and
            // video, and unregister removes both with a single call.
            context.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, VersionUtils.isSdkAtLeast(Build.VERSION_CODES.Q), observer);
            context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VersionUtils.isSdkAtLeast(Build.VERSION_CODES.Q), observer);
        }
    }

    public void requestSync() {
        handler.scheduleSync();
    }

    /**
     * Blocks the calling thread until the full sync returns.
     */
    public ScanResult syncImmediately(boolean skipAppRefresh, boolean isForceScan) {
        return handler.doSync(skipAppRefresh, isForceScan, true);
    }

    public void unregister(Context context) {
        if (registered) {
            registered = false;
            StorageHelper.removeListener(this);
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }
}
