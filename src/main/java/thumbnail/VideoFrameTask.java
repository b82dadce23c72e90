/*
 * Extracts a single still from a video at a given millisecond offset and posts it as the item's
 * thumbnail. It shares the cache's retriever and lock with the strip task. Like that task, it
 * always posts a result, null on any failure, and does nothing while the manager is attached.
 */
package thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.core2.AppLog;
import app.task2.ScopedRunnable;
import media.MediaItem;
import retriever.RetrieverCache;
import app.db.TabManager;

/**
 * 视频单帧任务：从视频中提取指定时刻的帧作为缩略图。
 */
public final class VideoFrameTask extends ScopedRunnable {

    public final MediaItem item;
    public final TabManager manager;
    public final int timeMs;

    public VideoFrameTask(TabManager task, MediaItem media, int timeMs) {
        super(11);
        this.manager = task;
        this.item = media;
        this.timeMs = timeMs;
    }

    @Override
    public void afterRun() {
        if (!manager.attached) {
            Object lockFrame = ((RetrieverCache) manager.adapter).lock;
            Bitmap bitmap;
            synchronized (lockFrame) {
                MediaMetadataRetriever retriever = ((RetrieverCache) manager.adapter).getRetriever(item);
                // Milliseconds become microseconds in long arithmetic, so a large offset cannot
                // overflow int. For example, 2500 ms becomes 2500001 µs.
                bitmap = retriever != null ? frameAtTime(retriever, timeMs * 1000L + 1) : null;
            }
            TabManager.deliverBitmap(manager, priority, item, bitmap);
        }
    }

    /**
     * Returns the sync frame closest to the time. Out-of-memory errors and any exception both
     * return null.
     */
    private Bitmap frameAtTime(MediaMetadataRetriever retriever, long timeUs) {
        try {
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (OutOfMemoryError outOfMemoryError) {
            boolean free = AppLog.inCompany;
        } catch (Exception exception) {
            boolean free = AppLog.inCompany;
        }
        return null;
    }

}
