/*
 * Builds the playback notification from two custom RemoteViews layouts, one small and one large,
 * both coloured by getColorScheme. buildNotification reads the artwork, play state, song and
 * desk-lyrics flag from NotificationActions. On Android O and later it makes sure the
 * audio_play_channel channel exists. It then fills each layout with click intents, cover image,
 * icons, text and theme colours. The small layout becomes the custom content view and the large
 * one the custom big content view, then the shared notification fields are set and build()
 * produces the result.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.playback.NotificationActions;

import artwork.ArtResult;

import androidx.core.app.NotificationCompat;

public class RemoteNotificationBuilder extends NotificationBuilderBase {
    public RemoteNotificationBuilder(Context context, boolean darkMode) {
        super(context, darkMode);
    }

    /**
     * notificationActions, its lockListener and its playerState must all be non-null, because they
     * are dereferenced without checks. rennoVioLocked controls the notify_desk_lrc visibility,
     * rennoVioLock controls the play/pause icon and the ongoing flag, lockListener supplies artwork
     * and palette, and playerState supplies the song.
     */
    public Notification buildNotification(NotificationActions notificationActions) {
        final boolean cacheDexLocked = notificationActions.rennoVioLocked;
        final ArtResult parts = notificationActions.lockListener;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            NotificationManager notificationManager = this.notificationManager;
            // The channel is created only when it is missing, so later builds find it and leave it
            // as it was first created; changing these settings here does not alter a channel that
            // already exists.
            if (notificationManager.getNotificationChannel("audio_play_channel") == null) {
                final NotificationChannel channel = new NotificationChannel("audio_play_channel", "AudioPlayerNotification", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId("audio_play_channel");
        } else {
            // Before O there are no channels, so the sound is cleared instead and no channel id
            // is assigned on this path.
            builder.setSound(null);
        }

        final boolean playing = notificationActions.rennoVioLock;
        final Music song = notificationActions.playerState;

        // Computed here for the small layout and again below for the large one; with the same
        // parts and darkMode, both calls give the same colours.
        final NotificationTheme colorScheme = this.getColorScheme(parts);
        RemoteViews view4;
        final boolean sdkAtLeastN = ViewUtils.isSdkAtLeast(Build.VERSION_CODES.N);
        // The light layout is used only on N and later. Below N a light scheme still gets the
        // night layout, while the text and icon colours set further down follow lightTheme alone.
        if (colorScheme.lightTheme && sdkAtLeastN) {
            view4 = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_samll);
        } else {
            view4 = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_samll_night);
        }

        // Each of the four possible layouts receives these six bindings, so every layout variant
        // must contain all of these ids.
        view4.setOnClickPendingIntent(R.id.notify_previous, NotificationActions.previousPendingIntent(context));
        view4.setOnClickPendingIntent(R.id.notify_play_pause, NotificationActions.playPausePendingIntent(context));
        view4.setOnClickPendingIntent(R.id.notify_next, NotificationActions.nextPendingIntent(context));
        view4.setOnClickPendingIntent(R.id.notify_exit, NotificationActions.stopPendingIntent(context));
        view4.setOnClickPendingIntent(R.id.notify_favorite, NotificationActions.favouritePendingIntent(context));
        view4.setOnClickPendingIntent(R.id.notify_desk_lrc, NotificationActions.lockPendingIntent(context));

        Bitmap bitmap = parts.bitmap;
        // A recycled bitmap cannot be drawn, so it is treated like missing artwork and the bundled
        // default cover is shown instead.
        if (bitmap == null || bitmap.isRecycled()) {
            view4.setImageViewResource(R.id.notify_image, R.drawable.notify_default_album);
        } else {
            view4.setImageViewBitmap(R.id.notify_image, parts.bitmap);
        }

        if (playing) {
            view4.setImageViewResource(R.id.notify_play_pause, R.drawable.notify_pause_new);
        } else {
            view4.setImageViewResource(R.id.notify_play_pause, R.drawable.notify_play_new);
        }

        // The favourite icon, and further down the favourite highlight tint, are chosen by
        // song.isPlaying() and not by the playing flag used for play/pause.
        if (song.isPlaying()) {
            view4.setImageViewResource(R.id.notify_favorite, R.drawable.notify_favorite_new);
        } else {
            view4.setImageViewResource(R.id.notify_favorite, R.drawable.notify_unfavorite_new);
        }

        // GONE rather than INVISIBLE, so the hidden desk-lyrics button takes up no space in the
        // row.
        view4.setViewVisibility(R.id.notify_desk_lrc, cacheDexLocked ? View.VISIBLE : View.GONE);
        view4.setTextViewText(R.id.notify_text, song.title);
        // The small layout shows only title and artist, with the artist wrapped in parentheses, so
        // an artist X appears as (X).
        view4.setTextViewText(R.id.notify_msg, "(" + song.artist + ")");
        // setBackgroundColor is invoked by name on the remote view, so notify_background must be a
        // View that has that method.
        view4.setInt(R.id.notify_background, "setBackgroundColor", colorScheme.backgroundColor);

        // Dark scheme: the title is white, the subtitle uses 0xB3FFFFFF, and the icons are tinted
        // white. Only the favourite icon switches to the fixed colour 0xFFF82709 when
        // song.isPlaying() is true.
        if (!colorScheme.lightTheme) {
            view4.setTextColor(R.id.notify_text, Color.WHITE);
            view4.setTextColor(R.id.notify_msg, 0xB3FFFFFF);
            view4.setInt(R.id.notify_previous, "setColorFilter", Color.WHITE);
            view4.setInt(R.id.notify_play_pause, "setColorFilter", Color.WHITE);
            view4.setInt(R.id.notify_next, "setColorFilter", Color.WHITE);
            view4.setInt(R.id.notify_exit, "setColorFilter", Color.WHITE);
            view4.setInt(R.id.notify_desk_lrc, "setColorFilter", Color.WHITE);
            if (!song.isPlaying()) {
                view4.setInt(R.id.notify_favorite, "setColorFilter", Color.WHITE);
            } else {
                view4.setInt(R.id.notify_favorite, "setColorFilter", 0xFFF82709);
            }
        } else {
            // The light scheme uses the 0xDE000000 and 0x8A000000 constants where the dark scheme
            // uses white values, and keeps the same favourite highlight.
            view4.setTextColor(R.id.notify_text, 0xDE000000);
            view4.setTextColor(R.id.notify_msg, 0x8A000000);
            view4.setInt(R.id.notify_previous, "setColorFilter", 0xDE000000);
            view4.setInt(R.id.notify_play_pause, "setColorFilter", 0xDE000000);
            view4.setInt(R.id.notify_next, "setColorFilter", 0xDE000000);
            view4.setInt(R.id.notify_exit, "setColorFilter", 0xDE000000);
            view4.setInt(R.id.notify_desk_lrc, "setColorFilter", 0xDE000000);
            if (!song.isPlaying()) {
                view4.setInt(R.id.notify_favorite, "setColorFilter", 0xDE000000);
            } else {
                view4.setInt(R.id.notify_favorite, "setColorFilter", 0xFFF82709);
            }
        }
        // The small layout is the custom content view; the large one is set as the big content view
        // further down.
        builder.setCustomContentView(view4);

        RemoteViews view3;
        final NotificationTheme colorScheme2 = this.getColorScheme(parts);
        final boolean sdkAtLeastN2 = ViewUtils.isSdkAtLeast(Build.VERSION_CODES.N);
        // The same SDK rule as for the small layout picks between the large light and large night
        // layouts.
        if (colorScheme2.lightTheme && sdkAtLeastN2) {
            view3 = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_large);
        } else {
            view3 = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_large_night);
        }
        view3.setOnClickPendingIntent(R.id.notify_previous, NotificationActions.previousPendingIntent(context));
        view3.setOnClickPendingIntent(R.id.notify_play_pause, NotificationActions.playPausePendingIntent(context));
        view3.setOnClickPendingIntent(R.id.notify_next, NotificationActions.nextPendingIntent(context));
        view3.setOnClickPendingIntent(R.id.notify_exit, NotificationActions.stopPendingIntent(context));
        view3.setOnClickPendingIntent(R.id.notify_favorite, NotificationActions.favouritePendingIntent(context));
        view3.setOnClickPendingIntent(R.id.notify_desk_lrc, NotificationActions.lockPendingIntent(context));

        bitmap = parts.bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            view3.setImageViewResource(R.id.notify_image, R.drawable.notify_default_album);
        } else {
            view3.setImageViewBitmap(R.id.notify_image, parts.bitmap);
        }

        // The large layout repeats the small layout's rules in condensed form.
        view3.setImageViewResource(R.id.notify_play_pause, playing ? R.drawable.notify_pause_new : R.drawable.notify_play_new);
        view3.setImageViewResource(R.id.notify_favorite, song.isPlaying() ? R.drawable.notify_favorite_new : R.drawable.notify_unfavorite_new);
        view3.setViewVisibility(R.id.notify_desk_lrc, cacheDexLocked ? View.VISIBLE : View.GONE);
        view3.setTextViewText(R.id.notify_text, song.title);
        // Unlike the small layout, the artist is shown without parentheses and the album gets its
        // own notify_extra row.
        view3.setTextViewText(R.id.notify_msg, song.artist);
        view3.setTextViewText(R.id.notify_extra, song.album);
        view3.setInt(R.id.notify_background, "setBackgroundColor", colorScheme2.backgroundColor);

        // Besides text and icons, the large layouts also tint the backgrounds of notify_line_0 to
        // notify_line_3; these four ids are only touched for the large layouts.
        if (!colorScheme2.lightTheme) {
            view3.setTextColor(R.id.notify_text, Color.WHITE);
            view3.setTextColor(R.id.notify_msg, 0xB3FFFFFF);
            view3.setTextColor(R.id.notify_extra, 0xB3FFFFFF);
            view3.setInt(R.id.notify_line_0, "setBackgroundColor", 0x1AFFFFFF);
            view3.setInt(R.id.notify_line_1, "setBackgroundColor", 0x1AFFFFFF);
            view3.setInt(R.id.notify_line_2, "setBackgroundColor", 0x1AFFFFFF);
            view3.setInt(R.id.notify_line_3, "setBackgroundColor", 0x1AFFFFFF);
            view3.setInt(R.id.notify_previous, "setColorFilter", Color.WHITE);
            view3.setInt(R.id.notify_play_pause, "setColorFilter", Color.WHITE);
            view3.setInt(R.id.notify_next, "setColorFilter", Color.WHITE);
            view3.setInt(R.id.notify_exit, "setColorFilter", Color.WHITE);
            view3.setInt(R.id.notify_desk_lrc, "setColorFilter", Color.WHITE);
            if (!song.isPlaying()) {
                view3.setInt(R.id.notify_favorite, "setColorFilter", Color.WHITE);
            } else {
                view3.setInt(R.id.notify_favorite, "setColorFilter", 0xFFF82709);
            }
        } else {
            view3.setTextColor(R.id.notify_text, 0xDE000000);
            view3.setTextColor(R.id.notify_msg, 0x8A000000);
            view3.setTextColor(R.id.notify_extra, 0x8A000000);
            view3.setInt(R.id.notify_line_0, "setBackgroundColor", 0x1A000000);
            view3.setInt(R.id.notify_line_1, "setBackgroundColor", 0x1A000000);
            view3.setInt(R.id.notify_line_2, "setBackgroundColor", 0x1A000000);
            view3.setInt(R.id.notify_line_3, "setBackgroundColor", 0x1A000000);
            view3.setInt(R.id.notify_previous, "setColorFilter", 0xDE000000);
            view3.setInt(R.id.notify_play_pause, "setColorFilter", 0xDE000000);
            view3.setInt(R.id.notify_desk_lrc, "setColorFilter", 0xDE000000);
            view3.setInt(R.id.notify_next, "setColorFilter", 0xDE000000);
            view3.setInt(R.id.notify_exit, "setColorFilter", 0xDE000000);
            if (!song.isPlaying()) {
                view3.setInt(R.id.notify_favorite, "setColorFilter", 0xDE000000);
            } else {
                view3.setInt(R.id.notify_favorite, "setColorFilter", 0xFFF82709);
            }
        }
        builder.setCustomBigContentView(view3);

        // The open-app intent is the content intent; then the icon and when fields are set.
        builder.setContentIntent(notificationActions.openAppPendingIntent(context));
        builder.setSmallIcon(2131231259);
        // FLAG_ONGOING_EVENT follows playing here, and FLAG_ONLY_ALERT_ONCE is cleared below.
        builder.setOngoing(playing);
        builder.setTicker(song.title);
        builder.setPriority(Notification.PRIORITY_MAX);
        // when is stamped with the current time on every build, so each rebuild carries a new
        // timestamp.
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(false);
        builder.setOnlyAlertOnce(false);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // build() produces the Notification; nothing in this method posts it through
        // notificationManager.
        return builder.build();
    }
}
