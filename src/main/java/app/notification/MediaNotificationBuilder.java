/*
 * Builds a media-style playback notification from standard actions instead of custom layouts.
 * buildNotification ensures the audio_play_channel channel exists on O and later, then sets the
 * title, the artist-album text and a large icon. It adds five actions, whose order the compact
 * index list relies on, and colours the notification through the inherited palette-based
 * getColorScheme unless the device is excluded. A m1.a_2 holder is then filled with the action
 * indices and a value from MediaSessionManager2's session, linked to the builder, and the
 * notification is built through it.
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
import android.support.v4.media.session.MediaSessionImpl;
import android.support.v4.media.session.o_2;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.playback.NotificationActions;
import app.widget.MediaSessionManager2;

import artwork.ArtResult;

import androidx.core.app.NotificationCompat;

import java.lang.ref.SoftReference;

public final class MediaNotificationBuilder extends PaletteNotificationBuilder {
    /**
     * Holds only the bundled default cover, decoded once and reused while the reference lives;
     * real artwork is never stored here. If the entry has been cleared or recycled, it is decoded
     * again at the next build that has no artwork.
     */
    public SoftReference artCache;

    @Override
    public final Notification buildNotification(NotificationActions notificationActions) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = this.notificationManager;
            if (notificationManager.getNotificationChannel("audio_play_channel") == null) {
                final NotificationChannel channel = new NotificationChannel("audio_play_channel", "AudioPlayerNotification", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            // Before O, the sound is cleared here; the channel id is still assigned on every SDK
            // further down.
            builder.setSound(null);
        }

        final ArtResult icon = notificationActions.lockListener;
        final boolean playing = notificationActions.rennoVioLock;
        final Music song = notificationActions.playerState;

        builder.setContentTitle(song.title);
        // The second line joins artist and album with a hyphen, so artist A and album B give
        // "A-B"; a null field appears as the text null through string concatenation.
        builder.setContentText(song.artist + "-" + song.album);

        // Real artwork wins when it is present and not recycled; otherwise the cached default
        // cover is used.
        if (icon.bitmap != null && !icon.bitmap.isRecycled()) {
            builder.setLargeIcon(icon.bitmap);
        } else {
            Bitmap bitmap = artCache != null ? (Bitmap) artCache.get() : null;
            if (bitmap == null || bitmap.isRecycled()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.notify_default_album);
                // A BitmapDrawable's own bitmap is reused directly; any other drawable type is
                // decoded from the resource instead.
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.notify_default_album);
                }
                artCache = new SoftReference<>(bitmap);
            }
            builder.setLargeIcon(bitmap);
        }

        // The order of the addAction calls fixes the indices used below: 0 is favourite, 1
        // previous, 2 play/pause, 3 next and 4 stop. Inserting or reordering a call shifts what
        // holder.c selects.
        if (song.isPlaying()) {
            builder.addAction(R.drawable.notify_favorite_new, "FAVORITE", NotificationActions.favouritePendingIntent(context));
        } else {
            builder.addAction(R.drawable.notify_unfavorite_new, "UNFAVORITE", NotificationActions.favouritePendingIntent(context));
        }
        builder.addAction(R.drawable.notify_previous_new, "PREVIOUS", NotificationActions.previousPendingIntent(context));
        if (playing) {
            builder.addAction(R.drawable.notify_pause_new, "PAUSE", NotificationActions.playPausePendingIntent(context));
        } else {
            builder.addAction(R.drawable.notify_play_new, "PLAY", NotificationActions.playPausePendingIntent(context));
        }
        builder.addAction(R.drawable.notify_next_new, "NEXT", NotificationActions.nextPendingIntent(context));
        builder.addAction(R.drawable.notify_close_new, "STOP", NotificationActions.stopPendingIntent(context));
        builder.setContentIntent(notificationActions.openAppPendingIntent(context));
        builder.setSmallIcon(2131231259);
        builder.setOngoing(playing);
        builder.setTicker(song.title);
        builder.setPriority(Notification.PRIORITY_MAX);
        // The channel id is set on every SDK here, unlike RemoteNotificationBuilder, which sets it
        // only on O and later.
        builder.setChannelId("audio_play_channel");
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(false);
        builder.setOnlyAlertOnce(false);
        // Colorized notification is skipped on vivo devices running API 28
        if (!ViewUtils.isManufacturer("vivo") || Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            // The colour comes from the inherited PaletteNotificationBuilder.getColorScheme, so it
            // follows the artwork swatch when a palette is present and the base default otherwise.
            builder.setColor(getColorScheme(icon).backgroundColor);
            builder.setColorized(true);
        }
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // Media style: previous, play/pause and next shown in the compact view
        final androidx.media.app.NotificationCompat.MediaStyle holder = new androidx.media.app.NotificationCompat.MediaStyle();
        NotificationActions.stopPendingIntent(context);
        holder.setShowActionsInCompactView(1, 2, 3);
        final MediaSessionManager2 manager = MediaSessionManager2.getInstance();
        // initMediaSession runs before the session is read; if mediaSession is still null
        // afterwards, the style is attached without a session token.
        manager.initMediaSession();
        o_2 mediaSession = manager.mediaSession;
        if (mediaSession != null) {
            holder.setMediaSession(((MediaSessionImpl) mediaSession.b).token);
        }
        // Links style and builder both ways (setBuilder also calls builder.setStyle); the result
        // is built through the style's builder, which is builder after the link.
        holder.setBuilder(builder);
        return holder.build();
    }

    /**
     * theme is passed on as the base class's darkMode flag.
     */
    public MediaNotificationBuilder(Context context, boolean theme) {
        super(context, theme);
    }
}
