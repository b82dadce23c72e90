/*
 * Wraps one MediaMetadataRetriever that is reused for as long as requests name the same file path.
 * A request for a different path releases it and opens a new one. Every public method runs under
 * one lock, so frame grabs, metadata reads and release never overlap. Failures are logged and turn
 * into null frames or zero metadata values rather than exceptions.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import app.video.ui.DataSourceLoader;

import com.prisario.mediaplayer.entity.MediaItem;

import util.MusicUtil;
import util.Logger;

public class VideoFrameParser {

    private MediaMetadataRetriever retriever;
    private String dataSource;
    private final Object lock = new Object();

    private MediaMetadataRetriever getRetriever(MediaItem item) {
        synchronized (lock) {
            // A new retriever is opened only when none exists or the requested path differs from
            // the one last opened.
            if (retriever == null || !MusicUtil.isEqual(item.getPath(), dataSource)) {
                releaseRetriever();
                try {
                    dataSource = item.getPath();
                    retriever = new MediaMetadataRetriever();
                    DataSourceLoader.setDataSource(retriever, item);
                } catch (Exception exception) {
                    Logger.error("VideoFrameParser", exception);
                } catch (OutOfMemoryError error) {
                    Logger.error("VideoFrameParser", error);
                }
            }
            // May be null if construction failed, and callers check for that.
            return retriever;
        }
    }

    public Bitmap getFrame(MediaItem item, int position) {
        synchronized (lock) {
            MediaMetadataRetriever retriever1 = getRetriever(item);
            if (retriever1 != null) {
                // Positions are milliseconds and the retriever takes microseconds, e.g. 2000
                // becomes 2000001; OPTION_CLOSEST_SYNC snaps to the nearest sync frame.
                long time = position * 1000L + 1L;
                try {
                    return retriever1.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Exception exception) {
                    Logger.error("VideoFrameParser", exception);
                } catch (OutOfMemoryError error) {
                    Logger.error("VideoFrameParser", error);
                }
            }
            return null;
        }
    }

    public Bitmap getScaledFrame(MediaItem item, int position, int width, int height) {
        synchronized (lock) {
            MediaMetadataRetriever retriever1 = getRetriever(item);
            if (retriever1 != null) {
                long time = position * 1000L + 1L;
                try {
                    // Scaled extraction exists only from API 27; below that the full-size frame is
                    // returned and the caller scales it when drawing.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                        return retriever1.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } else {
                        return retriever1.getScaledFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
                    }
                } catch (Exception exception) {
                    Logger.error("VideoFrameParser", exception);
                } catch (OutOfMemoryError error) {
                    Logger.error("VideoFrameParser", error);
                }
            }
            return null;
        }
    }

    public int[] readMetadata(MediaItem item) {
        synchronized (lock) {
            MediaMetadataRetriever retriever1 = getRetriever(item);
            String videoWidth = null;
            String videoHeight = null;
            String videoDuration = null;
            String videoRotation = null;
            if (retriever1 != null) {
                try {
                    videoWidth = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    videoHeight = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    videoDuration = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    videoRotation = retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                } catch (Exception exception) {
                    Logger.error("VideoFrameParser", exception);
                }
            }
            // The array is always width, height, duration in ms and rotation in degrees, each
            // parsed with a default of 0; ThumbnailLoader treats 0 as unusable.
            return new int[]{MusicUtil.parseInt(videoWidth, 0), MusicUtil.parseInt(videoHeight, 0), MusicUtil.parseInt(videoDuration, 0), MusicUtil.parseInt(videoRotation, 0)};
        }
    }

    public void releaseRetriever() {
        synchronized (lock) {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception exception) {
                Logger.error("VideoFrameParser", exception);
            } finally {
                // Clearing the field in finally means the next getRetriever call opens a fresh
                // retriever, even if release threw.
                retriever = null;
            }
        }
    }

}
