/*
 * Reads a media item's metadata with MediaMetadataRetriever and wraps the parsed rotation in an
 * AppLogger. The instance fields hold a cut activity, a time range, a path and a main-looper
 * WorkHandler built with this reader.
 */
package metadata;

import media.MediaItem;

import app.task.WorkHandler;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.video.activity.VideoCutActivity;

import o2.AppLogger;

import app.mediautil.MediaUtils;

import app.core2.AppLog;
import app.core2.ViewUtils;

public final class VideoMetadataReader {
    public static boolean running;
    public VideoCutActivity activity;
    public long endMs;
    public MediaItem video;
    public long startMs;
    public final WorkHandler handler = new WorkHandler(this, Looper.getMainLooper(), 16);
    public String outputPath;
    public final ib_2 lock = new ib_2();

    /**
     * Four metadata keys are extracted as text. If setting the source or any extraction throws,
     * the rest stay null and the method still returns a result. The retriever is released in
     * finally, and errors from release are swallowed so they do not replace that result.
     */
    public static AppLogger readVideoMetadata(MediaItem mediaItem) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        String rotationText = null;
        String durationText = null;
        String widthText = null;
        String heightText = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            MediaUtils.setRetrieverDataSource(mediaMetadataRetriever, mediaItem);
            rotationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            widthText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            heightText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    boolean logEnabled = AppLog.inCompany;
                }
            }
        }
        AppLogger appLogger = new AppLogger(15);
        ViewUtils.parseIntOr(0, widthText);
        ViewUtils.parseIntOr(0, heightText);
        // Rotation is parsed with 0 as the fallback argument passed to ViewUtils.parseIntOr.
        appLogger.rotation = ViewUtils.parseIntOr(0, rotationText);
        ViewUtils.parseIntOr(0, durationText);
        return appLogger;
    }
}
