/*
 * Builds the player notification from two custom RemoteViews layouts, a compact one and an
 * expanded one. Both are coloured through createColors, which ColorNotificationBuilder overrides
 * with palette-based colours. buildNotification creates the channel if needed and attaches both
 * views. Each view builder picks a light or night layout, wires the same click intents, fills in
 * the art and text, and then tints text, dividers and icons to match the theme.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import audio.mp3.music.player.R;

import app.file.PaletteBitmap;
import app.util4.VersionUtils;

/**
 * context, manager and the base createColors are inherited from NotificationPresenter.
 */
public class RemoteViewNotification extends NotificationPresenter {

    public RemoteViewNotification(Context context, boolean isLargeNotification) {
        super(context, isLargeNotification);
    }

    @Override
    public Notification buildNotification(NotificationData data) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        if (VersionUtils.isOreoOrLater()) {
            if (manager.getNotificationChannel("audio_play_channel") == null) {
                NotificationChannel channel = new NotificationChannel("audio_play_channel", "AudioPlayerNotification", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
            }
            // The channel id is set only on O and later; older builders use setDefaults(0)
            // instead.
            builder.setChannelId("audio_play_channel");
        } else {
            builder.setDefaults(0);
        }
        // The compact view asks for image index 0 and the expanded view for index 1, so each can
        // use art of its own size.
        builder.setCustomContentView(buildCompactView(data));
        builder.setCustomBigContentView(buildExpandedView(data));
        builder.setContentIntent(data.getContentIntent(context));
        builder.setSmallIcon(data.getSmallIcon());
        builder.setOngoing(data.isPlaying());
        builder.setTicker(data.getTitle());
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(false);
        builder.setOnlyAlertOnce(false);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setNumber(0);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        return builder.build();
    }


    /**
     * Expanded layout: title, artist and album on three lines, a row of five control buttons plus
     * the lyric button, and four divider lines that are tinted with the theme.
     */
    protected RemoteViews buildExpandedView(NotificationData data) {
        PaletteBitmap paletteBitmap = data.getImageBitmap(1);
        NotificationColors colors = createColors(paletteBitmap);
        // Despite its name, this flag is true from API 24 on.
        boolean v18 = VersionUtils.isSdkAtLeast(24);
        // Below API 24 the night layout is used even for a light theme, while the text and icon
        // tints applied further down still follow isLightTheme.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), colors.isLightTheme && v18 ? R.layout.notify_layout_v18_large : R.layout.notify_layout_v18_large_night);
        remoteViews.setOnClickPendingIntent(R.id.notify_previous, data.getPreviousIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_play_pause, data.getPlayPauseIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_next, data.getNextIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_exit, data.getStopIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_favorite, data.getFavouriteIntent(context));
        // Wires the notify_desk_lrc button; the next step decides whether it is visible at all.
        remoteViews.setOnClickPendingIntent(R.id.notify_desk_lrc, data.getRennoVioLockIntent(context));
        if (paletteBitmap.isTransformedBitmapValid()) {
            remoteViews.setImageViewBitmap(R.id.notify_image, paletteBitmap.getTransformedBitmap());
        } else {
            // Falls back to a resource image whenever the transformed bitmap is not valid.
            remoteViews.setImageViewResource(R.id.notify_image, data.getAlbumArtRes(1, false));
        }
        remoteViews.setImageViewResource(R.id.notify_play_pause, data.isPlaying() ? R.drawable.notify_pause_new : R.drawable.notify_play_new);
        remoteViews.setImageViewResource(R.id.notify_favorite, data.isFavouriteSong() ? R.drawable.notify_favorite_new : R.drawable.notify_unfavorite_new);
        // The lyric button's visibility follows isFavourite(), which is separate from
        // isFavouriteSong() that picks the heart icon.
        remoteViews.setViewVisibility(R.id.notify_desk_lrc, data.isFavourite() ? View.VISIBLE : View.GONE);
        remoteViews.setTextViewText(R.id.notify_text, data.getTitle());
        remoteViews.setTextViewText(R.id.notify_msg, data.getArtist());
        remoteViews.setTextViewText(R.id.notify_extra, data.getAlbum());

        // setInt calls the named view method by reflection when the notification is shown, so the
        // method name must exist on the target view.
        remoteViews.setInt(R.id.notify_background, "setBackgroundColor", colors.backgroundColor);
        // Dark theme: white title, secondary lines at about 70% alpha (0xB3) and dividers at about
        // 10% (0x1A).
        if (!colors.isLightTheme) {
            remoteViews.setTextColor(R.id.notify_text, 0xFFFFFFFF);
            remoteViews.setTextColor(R.id.notify_msg, 0xB3FFFFFF);
            remoteViews.setTextColor(R.id.notify_extra, 0xB3FFFFFF);
            remoteViews.setInt(R.id.notify_line_0, "setBackgroundColor", 0x1AFFFFFF);
            remoteViews.setInt(R.id.notify_line_1, "setBackgroundColor", 0x1AFFFFFF);
            remoteViews.setInt(R.id.notify_line_2, "setBackgroundColor", 0x1AFFFFFF);
            remoteViews.setInt(R.id.notify_line_3, "setBackgroundColor", 0x1AFFFFFF);
            remoteViews.setInt(R.id.notify_previous, "setColorFilter", 0xFFFFFFFF);
            remoteViews.setInt(R.id.notify_play_pause, "setColorFilter", 0xFFFFFFFF);
            remoteViews.setInt(R.id.notify_next, "setColorFilter", 0xFFFFFFFF);
            remoteViews.setInt(R.id.notify_exit, "setColorFilter", 0xFFFFFFFF);
            remoteViews.setInt(R.id.notify_desk_lrc, "setColorFilter", 0xFFFFFFFF);

            if (!data.isFavouriteSong()) {
                remoteViews.setInt(R.id.notify_favorite, "setColorFilter", 0xFFFFFFFF);
            } else {
                // 设置收藏状态 桃红色
                remoteViews.setInt(R.id.notify_favorite, "setColorFilter", 0xFFF82709);
            }
        } else {
            // Light theme: black at about 87% alpha (0xDE) for primary text and icons, and about
            // 54% (0x8A) for secondary text.
            remoteViews.setTextColor(R.id.notify_text, 0xDE000000);
            remoteViews.setTextColor(R.id.notify_msg, 0x8A000000);
            remoteViews.setTextColor(R.id.notify_extra, 0x8A000000);
            remoteViews.setInt(R.id.notify_line_0, "setBackgroundColor", 0x1A000000);
            remoteViews.setInt(R.id.notify_line_1, "setBackgroundColor", 0x1A000000);
            remoteViews.setInt(R.id.notify_line_2, "setBackgroundColor", 0x1A000000);
            remoteViews.setInt(R.id.notify_line_3, "setBackgroundColor", 0x1A000000);
            remoteViews.setInt(R.id.notify_previous, "setColorFilter", 0xDE000000);
            remoteViews.setInt(R.id.notify_play_pause, "setColorFilter", 0xDE000000);
            remoteViews.setInt(R.id.notify_desk_lrc, "setColorFilter", 0xDE000000);
            remoteViews.setInt(R.id.notify_next, "setColorFilter", 0xDE000000);
            remoteViews.setInt(R.id.notify_exit, "setColorFilter", 0xDE000000);
            if (!data.isFavouriteSong()) {
                remoteViews.setInt(R.id.notify_favorite, "setColorFilter", 0xDE000000);
            } else {
                remoteViews.setInt(R.id.notify_favorite, "setColorFilter", 0xFFF82709);
            }
        }
        return remoteViews;
    }

    /**
     * Compact layout: same buttons, intents and theming rules as the expanded view, but without
     * the album line and without dividers, and using the index 0 image.
     */
    protected RemoteViews buildCompactView(NotificationData data) {
        PaletteBitmap paletteBitmap = data.getImageBitmap(0);
        NotificationColors colors = createColors(paletteBitmap);
        boolean v18 = VersionUtils.isSdkAtLeast(24);
        // Here too, a light theme below API 24 still gets the night layout.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), colors.isLightTheme && v18 ? R.layout.notify_layout_v18_samll : R.layout.notify_layout_v18_samll_night);
        remoteViews.setOnClickPendingIntent(R.id.notify_previous, data.getPreviousIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_play_pause, data.getPlayPauseIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_next, data.getNextIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_exit, data.getStopIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_favorite, data.getFavouriteIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_desk_lrc, data.getRennoVioLockIntent(context));
        if (paletteBitmap.isTransformedBitmapValid()) {
            remoteViews.setImageViewBitmap(R.id.notify_image, paletteBitmap.getTransformedBitmap());
        } else {
            remoteViews.setImageViewResource(R.id.notify_image, data.getAlbumArtRes(0, false));
        }
        if (data.isPlaying()) {
            remoteViews.setImageViewResource(R.id.notify_play_pause, R.drawable.notify_pause_new);
        } else {
            remoteViews.setImageViewResource(R.id.notify_play_pause, R.drawable.notify_play_new);
        }
        if (data.isFavouriteSong()) {
            remoteViews.setImageViewResource(R.id.notify_favorite, R.drawable.notify_favorite_new);
        } else {
            remoteViews.setImageViewResource(R.id.notify_favorite, R.drawable.notify_unfavorite_new);
        }
        remoteViews.setViewVisibility(R.id.notify_desk_lrc, data.isFavourite() ? View.VISIBLE : View.GONE);
        remoteViews.setTextViewText(R.id.notify_text, data.getTitle());
        // The artist is wrapped in parentheses to follow the title on the same row, e.g. "Artist"
        // shows as "(Artist)".
        remoteViews.setTextViewText(R.id.notify_msg, "(" + data.getArtist() + ")");

        remoteViews.setInt(R.id.notify_background, "setBackgroundColor", colors.backgroundColor);
        // Unlike the expanded view, there are no divider lines to tint here.
        if (!colors.isLightTheme) {
            remoteViews.setTextColor(R.id.notify_text, 0xFFFFFFFF);
            remoteViews.setTextColor(R.id.notify_msg, 0xB3FFFFFF);
            remoteViews.setInt(R.id.notify_previous, "setColorFilter", 0xFFFFFFFF);
            remoteViews.setInt(R.id.notify_play_pause, "setColorFilter", 0xFFFFFFFF);
            remoteViews.setInt(R.id.notify_next, "setColorFilter", 0xFFFFFFFF);
            remoteViews.setInt(R.id.notify_exit, "setColorFilter", 0xFFFFFFFF);
            remoteViews.setInt(R.id.notify_desk_lrc, "setColorFilter", 0xFFFFFFFF);
            if (!data.isFavouriteSong()) {
                remoteViews.setInt(R.id.notify_favorite, "setColorFilter", 0xFFFFFFFF);
            } else {
                // 设置收藏状态 桃红色
                remoteViews.setInt(R.id.notify_favorite, "setColorFilter", 0xFFF82709);
            }
        } else {
            remoteViews.setTextColor(R.id.notify_text, 0xDE000000);
            remoteViews.setTextColor(R.id.notify_msg, 0x8A000000);
            remoteViews.setInt(R.id.notify_previous, "setColorFilter", 0xDE000000);
            remoteViews.setInt(R.id.notify_play_pause, "setColorFilter", 0xDE000000);
            remoteViews.setInt(R.id.notify_next, "setColorFilter", 0xDE000000);
            remoteViews.setInt(R.id.notify_exit, "setColorFilter", 0xDE000000);
            remoteViews.setInt(R.id.notify_desk_lrc, "setColorFilter", 0xDE000000);
            if (!data.isFavouriteSong()) {
                remoteViews.setInt(R.id.notify_favorite, "setColorFilter", 0xDE000000);
            } else {
                remoteViews.setInt(R.id.notify_favorite, "setColorFilter", 0xFFF82709);
            }
        }
        return remoteViews;
    }

}
