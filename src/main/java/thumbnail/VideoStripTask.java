/*
 * Builds a filmstrip thumbnail from a video. The task reads the video's size, duration and
 * rotation from a shared retriever cache, then works out how many aspect-correct frames fit across
 * the requested width and height. It fetches those frames at evenly spaced times and draws them
 * centred on one RGB_565 bitmap. Every path that does work ends by handing a bitmap, or null on
 * failure, to TabManager.deliverBitmap along with the inherited priority. Nothing is produced once
 * the manager reports it is attached.
 */
package thumbnail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.task2.ScopedRunnable;
import media.MediaItem;
import retriever.RetrieverCache;
import app.db.TabManager;

/**
 * 视频帧条带任务：从视频中均匀采样多帧，拼接成宽横长条位图。
 */
public final class VideoStripTask extends ScopedRunnable {

    public final MediaItem item;
    public final TabManager manager;
    public final int width;
    public final int height;

    public VideoStripTask(TabManager task, MediaItem media, int width, int height) {
        super(9);
        this.manager = task;
        this.item = media;
        this.width = width;
        this.height = height;
    }

    @Override
    public void afterRun() {
        if (!manager.attached) {
            RetrieverCache cache = (RetrieverCache) manager.adapter;
            String widthText = null;
            String heightText = null;
            String durationText = null;
            String rotationText = null;
            // The retriever is shared with other tasks through cache.lock, so the metadata reads
            // happen under that monitor. Any failure leaves the text null, which parses to 0
            // below.
            synchronized (cache.lock) {
                MediaMetadataRetriever retriever = cache.getRetriever(item);
                if (retriever != null) {
                    try {
                        widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    } catch (Exception exception) {
                        boolean free = AppLog.inCompany;
                    }
                }
            }
            int width = ViewUtils.parseIntOr(0, widthText);
            int height = ViewUtils.parseIntOr(0, heightText);
            int duration = ViewUtils.parseIntOr(0, durationText);
            int rotation = ViewUtils.parseIntOr(0, rotationText);
            // A rotation of 90 or 270 swaps the displayed size. For example, 1920x1080 at 90
            // degrees is treated as 1080x1920, while 0 or 180 keeps it.
            if (rotation / 90 % 2 != 0) {
                int tmp = width;
                width = height;
                height = tmp;
            }
            // A missing value on either the video or the requested size posts null, so the
            // receiver still gets an answer.
            if (width == 0 || height == 0 || this.width == 0 || this.height == 0 || duration == 0) {
                TabManager.deliverBitmap(manager, priority, item, null);
                return;
            }
            // Frames are scaled to the strip's height. For a 600x100 strip and a 1920x1080 video,
            // the scale is about 0.0926, so frameWidth is 177, frameCount is 3, and the padding is
            // (600 - 531) / 2 = 34.
            float viewAspect = (float) this.height / (float) height;
            int frameWidth = (int) (viewAspect * width);
            // If one scaled frame is wider than the strip, frameCount is 0, the loop draws
            // nothing, and a blank bitmap is posted.
            int frameCount = this.width / frameWidth;
            int horizontalPadding = (this.width - frameWidth * frameCount) / 2; // 水平居中偏移
            Bitmap bitmap;
            try {
                // RGB_565 uses two bytes per pixel. If allocation runs out of memory, null is
                // posted instead.
                bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError outOfMemoryError) {
                boolean free = AppLog.inCompany;
                TabManager.deliverBitmap(manager, priority, item, null);
                return;
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿
            Rect rect1 = new Rect();
            Rect rect2 = new Rect();
            for (int i = 0; i < frameCount; i++) {
                // Sample times are (i + 1) / frameCount of the duration, so the first frame is
                // never at 0. With 3 frames and 9000 ms, the times are 3000, 6000 and 9000.
                Bitmap bmp = cache.getScaledFrame(item, (int) ((float) (i + 1) / frameCount * duration), frameWidth, this.height);
                if (bmp != null) {
                    int bitmapWidth = bmp.getWidth();
                    int bitmapHeight = bmp.getHeight();
                    rect1.set(0, 0, bitmapWidth, bitmapHeight);
                    rect2.set(0, 0, frameWidth, this.height);
                    // Each frame is stretched into its own frameWidth-wide slot, shifted right by
                    // the centring padding.
                    rect2.offsetTo(i * frameWidth + horizontalPadding, 0);
                    canvas.drawBitmap(bmp, rect1, rect2, paint);
                    // The pixels are already copied onto the canvas, so the source frame is
                    // recycled right away.
                    bmp.recycle();
                }
            }
            TabManager.deliverBitmap(manager, priority, item, bitmap);
        }
    }

}
