/*
 * Builds the media-style player notification for the current video and keeps a media session in
 * step with it. createNotification creates its channel once where channels exist and fills the
 * builder with artwork, title and album. It then pushes metadata and the playback position to the
 * session, gives the session token to the shared style helper, and adds previous, play or pause,
 * next and close actions. The default artwork is held through a soft reference, so it is loaded
 * again only after it has been cleared or recycled.
 */
package medianotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import audio.mp3.music.player.R;

import app.util4.VersionUtils;
import app.playback.PlayerManager;
import app.media.session.MediaSessionController;

import java.lang.ref.SoftReference;

public class VideoPlayNotification extends VideoNotification {

    /**
     * Created together with the notification and released in release; its session token links the
     * style helper to it.
     */
    private final MediaSessionController sessionController;

    /**
     * Soft reference to the last default bitmap, so that memory pressure can clear it.
     */
    private SoftReference defaultIconRef;


    public VideoPlayNotification(Context context) {
        super(context);
        this.sessionController = new MediaSessionController();
    }


    @Override
    protected Notification createNotification(MediaInfo mediaInfo) {
        PendingIntent contentIntent;
        // A missing item, or one whose status is -1, yields null instead of a notification.
        if (mediaInfo.getMediaItem() == null || mediaInfo.getMediaItem().getStatus() == -1) {
            return null;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, this.context.getPackageName());
        if (VersionUtils.isOreoOrLater()) {
            // The channel is created only when absent, so repeated calls reuse it; before Oreo no
            // channel exists and builder.setDefaults(0) is called instead.
            if (this.notificationManager.getNotificationChannel("video_play_channel_1") == null) {
                NotificationChannel channel = new NotificationChannel("video_play_channel_1", "Video channel_1", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(1);
                channel.setShowBadge(false);
                this.notificationManager.createNotificationChannel(channel);
            }
        } else {
            builder.setDefaults(0);
        }

        Bitmap defaultBitmap = mediaInfo.getImageBitmap(0);
        // Falls back to the default artwork when index 0 has no usable bitmap, including one that
        // has already been recycled.
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = getDefaultIcon(mediaInfo.getImageDefaultResource(0));
        }
        // The large image at index 1 replaces it only when it is there and not recycled.
        Bitmap largeBitmap = mediaInfo.getImageBitmap(1);
        builder.setLargeIcon(defaultBitmap).setContentTitle(mediaInfo.getTitle()).setSubText(mediaInfo.getAlbum()).setSmallIcon(mediaInfo
                .getSmallIconRes()).setLargeIcon(largeBitmap == null || largeBitmap.isRecycled() ? defaultBitmap : largeBitmap).setOngoing(true).setTicker(mediaInfo.getTitle()
        ).setPriority(NotificationCompat.PRIORITY_MAX).setChannelId("video_play_channel_1").setWhen(System.currentTimeMillis()).setShowWhen(false);
        // The session is updated on every build, so its metadata and position match what the
        // notification shows.
        this.sessionController.updateMetadata(mediaInfo.getMediaItem());
        this.sessionController.updatePlaybackState(PlayerManager.getInstance().playerController.getPosition());
        MediaSessionCompat session = this.sessionController.getMediaSession();
        if (session != null) {
            this.helper.setMediaSession(session.getSessionToken());
        }


        NotificationCompat.Action previousAction = new NotificationCompat.Action(R.drawable.video_previous_black, (CharSequence) null, mediaInfo
                .getPreviousIntent(this.context));
        NotificationCompat.Action playPauseAction = new NotificationCompat.Action(mediaInfo.isPlaying() ? R.drawable.video_pause_black : R
                .drawable.video_play_black, (CharSequence) null, mediaInfo.getPlayPauseIntent(this
                .context));
        NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.video_next_black, (CharSequence) null, mediaInfo
                .getNextIntent(this.context));
        builder.addAction(previousAction);
        builder.addAction(playPauseAction);
        builder.addAction(nextAction);
        builder.addAction(R.drawable.video_close_black, (CharSequence) null, mediaInfo.getStopIntent
                (this.context));
        // The indices follow the order the actions were added: previous, play or pause, next. The
        // close action, at index 3, is not among them.
        this.helper.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(this.helper).setOnlyAlertOnce(false);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        contentIntent = mediaInfo.getVideoPlayIntent(this.context);

        return builder.setContentIntent(contentIntent).build();
    }


    @Override
    public void release() {
        MediaSessionController mediaSessionHelper = this.sessionController;
        if (mediaSessionHelper != null) {
            mediaSessionHelper.releaseSession();
        }
    }


    public Bitmap getDefaultIcon(int resId) {
        SoftReference<Bitmap> softReference = this.defaultIconRef;
        if (softReference != null) {
            Bitmap bitmap = softReference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        // The bitmap of a BitmapDrawable is used directly; any other drawable is decoded again
        // from the resource id.
        Drawable drawable = this.context.getResources().getDrawable(resId);
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId);
        }
        this.defaultIconRef = new SoftReference<>(bitmap);
        return bitmap;
    }
}
