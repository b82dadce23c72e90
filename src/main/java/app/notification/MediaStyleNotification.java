/*
 * Builds the player notification with the platform MediaStyle template instead of custom
 * RemoteViews. It reuses the palette colours from ColorNotificationBuilder to colorize it, and
 * links it to the shared media session when one exists. Actions are added in a fixed order:
 * favourite, previous, play/pause, next, stop. The compact view depends on that order. When the
 * album art bitmap is unusable, a resource image is loaded and held softly so it can be reused.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import audio.mp3.music.player.R;

import app.util4.DeviceUtils;

import java.lang.ref.SoftReference;

import app.file.PaletteBitmap;
import app.widget2.MediaSessionManager;

public class MediaStyleNotification extends ColorNotificationBuilder {

    /**
     * Holds the last fallback large-icon bitmap softly, so the system can reclaim it under memory
     * pressure.
     */
    private SoftReference iconCache;

    public MediaStyleNotification(Context context, boolean isLargeNotification) {
        super(context, isLargeNotification);
    }

    @Override
    public Notification buildNotification(NotificationData data) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once; later builds find it and leave its settings
            // untouched.
            if (manager.getNotificationChannel("audio_play_channel") == null) {
                NotificationChannel channel = new NotificationChannel("audio_play_channel", "AudioPlayerNotification", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
            }
        } else {
            // Before O there are no channels, so sound, vibration and lights defaults are cleared
            // on the builder instead.
            builder.setDefaults(0);
        }
        // Index 1 selects the image variant also used by the expanded custom view in
        // RemoteViewNotification.
        PaletteBitmap paletteBitmap = data.getImageBitmap(1);
        builder.setContentTitle(data.getTitle());
        builder.setContentText(data.getArtist() + "-" + data.getAlbum());
        if (paletteBitmap.isTransformedBitmapValid()) {
            builder.setLargeIcon(paletteBitmap.getTransformedBitmap());
        } else {
            builder.setLargeIcon(getLargeIcon(data.getAlbumArtRes(1, false)));
        }
        if (data.isFavouriteSong()) {
            // The favourite action is always at index 0, so its icon changes with the state but
            // its position does not.
            builder.addAction(R.drawable.notify_favorite_new,"FAVORITE", data.getFavouriteIntent(context));
        } else {
            builder.addAction(R.drawable.notify_unfavorite_new,"UNFAVORITE", data.getFavouriteIntent(context));
        }
        builder.addAction(R.drawable.notify_previous_new,"PREVIOUS", data.getPreviousIntent(context));
        if (data.isPlaying()) {
            builder.addAction(R.drawable.notify_pause_new,"PAUSE", data.getPlayPauseIntent(context));
        } else {
            builder.addAction(R.drawable.notify_play_new,"PLAY", data.getPlayPauseIntent(context));
        }
        builder.addAction(R.drawable.notify_next_new,"NEXT", data.getNextIntent(context));
        builder.addAction(R.drawable.notify_close_new,"STOP", data.getStopIntent(context));
        builder.setContentIntent(data.getContentIntent(context));
        builder.setSmallIcon(data.getSmallIcon());
        builder.setOngoing(data.isPlaying());
        builder.setTicker(data.getTitle());
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setChannelId("audio_play_channel");
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(false);
        builder.setOnlyAlertOnce(false);
        builder.setNumber(0);
        // Colorization is skipped only for Vivo devices on Android 9; everywhere else the palette
        // background colour is applied.
        if (!DeviceUtils.isVivo() || Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            NotificationColors notificationColors = createColors(paletteBitmap);
            builder.setColor(notificationColors.backgroundColor);
            builder.setColorized(true);
        }
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        androidx.media.app.NotificationCompat.MediaStyle mediaStyleBuilder = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaStyleBuilder.setShowCancelButton(true);
        mediaStyleBuilder.setCancelButtonIntent(data.getStopIntent(context));
        // Indices refer to the addAction order above: 1 is previous, 2 is play/pause and 3 is
        // next, while favourite and stop appear only in the expanded view.
        mediaStyleBuilder.setShowActionsInCompactView(1, 2 , 3);
        MediaSessionCompat mediaSession = MediaSessionManager.getInstance().getSession();
        // Without a session the notification still builds, but no session token is attached.
        if (mediaSession != null) {
            mediaStyleBuilder.setMediaSession(mediaSession.getSessionToken());
        }
        mediaStyleBuilder.setBuilder(builder);
        return mediaStyleBuilder.build();
    }

    /**
     * Once a bitmap is cached it is returned for any res until the soft reference is cleared or
     * the bitmap is recycled; only then is the resource loaded again.
     */
    public Bitmap getLargeIcon(int res) {
        if (iconCache != null) {
            Bitmap bitmap = (Bitmap) iconCache.get();
            if (bitmap != null && !bitmap.isRecycled()) return bitmap;
        }
        Drawable drawable = context.getResources().getDrawable(res);
        Bitmap btm;
        if (drawable instanceof BitmapDrawable) {
            btm = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables that are not BitmapDrawable are decoded straight from the resource as a
            // bitmap instead.
            btm = BitmapFactory.decodeResource(context.getResources(), res);
        }
        iconCache = new SoftReference<>(btm);
        return btm;
    }
}
