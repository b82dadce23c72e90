/*
 * Produces video thumbnails on a priority background executor and hands them to one listener on
 * the main thread. loadThumbnail waits for the view to be laid out, then queues a task that reads
 * the video metadata and paints evenly spaced frames side by side into one strip bitmap. loadFrame
 * queues a single-frame task. Both go through deliverFrame, which moves the result onto the main
 * thread. release sets a shared flag and queues the retriever's release on the same executor.
 * After that no work is queued, running tasks skip their work, and pending results are dropped.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;

import app.executor2.PriorityExecutor;
import app.playback.PlayerManager;
import util.Logger;

public class ThumbnailLoader {
    private final PriorityExecutor executor = new PriorityExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoFrameParser frameParser = new VideoFrameParser();
    /**
     * Read by tasks on the executor thread and by deliverFrame on the main thread; once set, it is
     * never cleared.
     */
    private boolean released;

    public void loadThumbnail(final View view, final MediaItem item) {
        final int width = view.getWidth();
        // A width of 0 means the view has not been laid out yet, so the size needed for the strip
        // is unknown.
        if (width != 0) {
            if (!released) executor.execute(new ThumbnailTask(item, width, view.getHeight()));
        } else {
            // The tag allows a single deferred retry per view: the posted runnable marks the view
            // "ready" before calling again, so if the width is still 0 then, nothing more is
            // posted.
            if (!"ready".equals(view.getTag(R.id.selected_view))) {
                view.post(() -> {
                    view.setTag(R.id.selected_view, "ready");
                    loadThumbnail(view, item);
                });
            }
        }
    }

    public void loadFrame(final int priority, final MediaItem item, final int time) {
        if (!released) executor.execute(new FrameTask(priority, item, time));
    }

    public void release() {
        released = true;
        executor.execute(new ReleaseTask(1));
    }

    private void deliverFrame(final int position, final MediaItem item, final Bitmap bitmap) {
        // Results from executor threads are re-posted so the released check and the listener call
        // both run on the main thread.
        if (!PlayerManager.isMainThread()) {
            mainHandler.post(() -> deliverFrame(position, item, bitmap));
        } else {
            if (released) return;
            if (listener != null) {
                listener.onFrameReady(position, item, bitmap);
            }
        }
    }

    private FrameListener listener;

    public void setListener(FrameListener frameListener) {
        listener = frameListener;
    }

    public interface FrameListener {
        void onFrameReady(int position, MediaItem entity, Bitmap frame);
    }

    private class FrameTask extends PriorityExecutor.PriorityRunnable {

        private MediaItem item;
        private int position;

        public FrameTask(int priority, MediaItem item, int position) {
            super(priority);
            this.item = item;
            this.position = position;
        }

        @Override
        protected void afterRun() {
            if (released) return;
            Bitmap bitmap = frameParser.getFrame(item, position);
            // The task priority, not the frame time, is what the listener receives as position;
            // ThumbnailTask always reports 9.
            ThumbnailLoader.this.deliverFrame(getPriority(), item, bitmap);
        }
    }

    private class ThumbnailTask extends PriorityExecutor.PriorityRunnable {
        private MediaItem item;
        private int width;
        private int height;

        public ThumbnailTask(MediaItem item, int width, int height) {
            super(9);
            this.item = item;
            this.width = width;
            this.height = height;
        }

        @Override
        protected void afterRun() {
            if (released) return;
            int[] array = frameParser.readMetadata(item);
            int videoWidth = array[0];
            int videoHeight = array[1];
            int videoDuration = array[2];
            // Quarter-turn rotations swap width and height, e.g. 90 gives 1 (odd, swap), 180 gives
            // 2 (no swap) and 270 gives 3 (swap).
            boolean videoInvert90 = array[3] / 90 % 2 != 0;
            if (videoInvert90) {
                int temp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = temp;
            }
            // Missing metadata or an unmeasured view yields a null delivery, so the listener
            // always hears back for this item.
            if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0 || videoDuration == 0) {
                ThumbnailLoader.this.deliverFrame(getPriority(), item, null);
                return;
            }
            // Frames keep the video's aspect ratio and are centred horizontally across the strip
            final int itemWidth = (int) ((height / (float) videoHeight) * videoWidth);
            // E.g. a strip 1000x100 and a 1920x1080 video give itemWidth 177, itemCount 5 and left
            // (1000-885)/2 = 57; a frame wider than the strip gives 0 items and a blank bitmap.
            int itemCount = width / itemWidth;
            int left = (width - itemWidth * itemCount) / 2;
            Bitmap bitmap;
            try {
                // RGB_565 uses 2 bytes per pixel with no alpha; if allocation runs out of memory,
                // null is delivered instead.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError error) {
                Logger.error("VideoBitmapLoader", error);
                ThumbnailLoader.this.deliverFrame(getPriority(), item, null);
                return;
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect src = new Rect();
            Rect dst = new Rect();
            for (int i = 0; i < itemCount; i++) {
                // Times are spread from duration/itemCount up to the full duration, e.g. 5 items
                // over 10000 ms sample 2000, 4000 … 10000 ms.
                int position = (int) ((i + 1) / (float) itemCount * videoDuration);
                Bitmap frame = frameParser.getScaledFrame(item, position, itemWidth, height);
                if (frame != null) {
                    src.set(0, 0, frame.getWidth(), frame.getHeight());
                    dst.set(0, 0, itemWidth, height);
                    dst.offsetTo(i * itemWidth + left, 0);
                    // drawBitmap scales from src to dst, so full-size frames from older APIs are
                    // still fitted into the slot.
                    canvas.drawBitmap(frame, src, dst, paint);
                    // Each frame is recycled right after it is drawn, since only the composed
                    // strip is kept.
                    frame.recycle();
                }
            }
            ThumbnailLoader.this.deliverFrame(getPriority(), item, bitmap);
        }
    }

    private class ReleaseTask extends PriorityExecutor.PriorityRunnable {

        public ReleaseTask(int priority) {
            super(priority);
        }

        @Override
        protected void afterRun() {
            // Run on the executor rather than inline, so the retriever is freed from the worker
            // side, still under the parser's lock.
            frameParser.releaseRetriever();
        }
    }
}
