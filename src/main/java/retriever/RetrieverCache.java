/*
 * Keeps one MediaMetadataRetriever open on the last video asked for, for the seek preview and the
 * cut screen's filmstrip. Callers hold lock while they use it, because the thumbnail tasks share
 * it. getRetriever reopens it when another video is asked for and gives null when the video can't
 * be opened; getScaledFrame reads the frame nearest a time, scaled to a size (null on failure).
 */
package retriever;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import app.mediautil.MediaUtils;
import media.MediaItem;

public final class RetrieverCache {
    public final Object lock = new Object();
    private MediaMetadataRetriever retriever;
    private MediaItem item;

    public MediaMetadataRetriever getRetriever(MediaItem media) {
        synchronized (lock) {
            if (retriever != null && media != null && media.equals(item)) {
                return retriever;
            }
            release();
            if (media == null) {
                return null;
            }
            MediaMetadataRetriever opened = new MediaMetadataRetriever();
            try {
                MediaUtils.setRetrieverDataSource(opened, media);
            } catch (Exception e) {
                try {
                    opened.release();
                } catch (Exception ignored) {
                }
                return null;
            }
            retriever = opened;
            item = media;
            return retriever;
        }
    }

    public Bitmap getScaledFrame(MediaItem media, int timeMs, int width, int height) {
        synchronized (lock) {
            MediaMetadataRetriever r = getRetriever(media);
            if (r == null) {
                return null;
            }
            try {
                long timeUs = timeMs * 1000L;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    return r.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
                }
                Bitmap frame = r.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    return null;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                if (scaled != frame) {
                    frame.recycle();
                }
                return scaled;
            } catch (OutOfMemoryError | Exception e) {
                return null;
            }
        }
    }

    public void release() {
        synchronized (lock) {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
                retriever = null;
                item = null;
            }
        }
    }
}
