/*
 * Supplies what a media notification shows and triggers: the current item, its title and album,
 * the play state, and pending intents for previous, play or pause, next, stop and video play.
 * Images are fetched by index, each with a fallback resource.
 */
package medianotification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.prisario.mediaplayer.entity.MediaItem;

public interface MediaInfo {
    int getSmallIconRes();

    Bitmap getImageBitmap(int index);

    int getImageDefaultResource(int index);

    MediaItem getMediaItem();

    PendingIntent getNextIntent(Context context);

    PendingIntent getPlayPauseIntent(Context context);

    PendingIntent getPreviousIntent(Context context);

    PendingIntent getStopIntent(Context context);

    String getTitle();

    String getAlbum();

    PendingIntent getVideoPlayIntent(Context context);

    boolean isPlaying();

    void setMediaItem(MediaItem mediaItem);

    void setPlaying(boolean playing);
}
