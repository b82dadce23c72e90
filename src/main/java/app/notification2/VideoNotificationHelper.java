/*
 * Builds the ongoing notification for video playback in one of two shapes, chosen by the player's
 * play-state mode. Mode 2 produces a plain text notification on the float channel; any other mode
 * needs a current media item and produces a player notification with artwork, title, album,
 * previous/play-pause/next/close actions and session metadata. Each shape creates its channel on
 * first use on Android O and later. The mediaSession object and the soft-cached fallback artwork
 * persist across builds, and releaseMediaSession tears the session down.
 */
package app.notification2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionImpl;
import android.support.v4.media.session.o_2;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import media.MediaItem;
import app.playback.PlayerManager;
import app.session.LoggingStrategy;

import com.prisario.mediaplayer.reflect.VideoNotifyMusicBinder;

import androidx.core.app.NotificationCompat;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class VideoNotificationHelper {

    /**
     * Shared by every build: it is reset and given fresh metadata and state each time, and
     * released by releaseMediaSession.
     */
    public final LoggingStrategy mediaSession;
    public final androidx.media.app.NotificationCompat.MediaStyle mediaSessionHelper;

    public final Context context;

    public final NotificationManager notificationManager;

    /**
     * Holds the decoded default artwork softly, so repeated builds reuse it until the garbage
     * collector clears it or it is recycled.
     */
    public SoftReference<Bitmap> cachedBitmap;

    public VideoNotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mediaSessionHelper = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaSession = new LoggingStrategy();
    }

    public Notification buildNotification(VideoNotifyMusicBinder iVideoNotification) {
        // Mode 2 selects the short text-only notification; every other mode goes down the player
        // path below.
        boolean notifyVideoPopupState = PlayerManager.getInstance().getPlayState().state == 2;
        NotificationCompat.Builder notificationBuilder;
        NotificationCompat.Action playAction;

        if (notifyVideoPopupState) {
            notificationBuilder = new NotificationCompat.Builder(context, context.getPackageName());
            if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                String channelId = "video_float_channel";
                // The channel is created only when it is missing, so later builds reuse it.
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    NotificationChannel channel = new NotificationChannel(channelId, "Video float channel", NotificationManager.IMPORTANCE_LOW);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    channel.enableLights(false);
                    channel.setLightColor(Color.TRANSPARENT);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                }
            } else {
                notificationBuilder.setSound(null);
            }

            int smallIconRes = iVideoNotification.getSmallIconRes();
            notificationBuilder.setSmallIcon(smallIconRes);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setContentText(context.getString(R.string.video_notify_popup_message));
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notificationBuilder.setChannelId("video_float_channel");
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setShowWhen(true);
            notificationBuilder.setOnlyAlertOnce(false);
            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            return notificationBuilder.build();
        }

        // Without a media item, or with an item whose id is -1, no notification is built and
        // callers receive null.
        if (iVideoNotification.getMediaItem() == null || iVideoNotification.getMediaItem().id == -1) {
            return null;
        }
        notificationBuilder = new NotificationCompat.Builder(context, context.getPackageName());
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            String channelId2 = "video_play_channel_1";
            if (notificationManager.getNotificationChannel(channelId2) == null) {
                NotificationChannel channel = new NotificationChannel(channelId2, "Video channel_1", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            notificationBuilder.setSound(null);
        }
        Bitmap smallBitmap = iVideoNotification.getImageBitmap(0);
        // Falls back in three steps: the item's own bitmap, then the cached default, then a fresh
        // load of the default resource.
        if (smallBitmap == null || smallBitmap.isRecycled()) {
            int defaultResId = iVideoNotification.getImageDefaultResource(0);

            SoftReference<Bitmap> cache = cachedBitmap;
            // The assignment inside the condition reuses the cached bitmap whenever the reference
            // still holds a live, unrecycled one.
            if (cache == null || (smallBitmap = cache.get()) == null || smallBitmap.isRecycled()) {
                Drawable drawable = context.getResources().getDrawable(defaultResId);
                // A BitmapDrawable already carries a bitmap, so only other drawables are decoded
                // again from the resource.
                if (drawable instanceof BitmapDrawable) {
                    smallBitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    smallBitmap = BitmapFactory.decodeResource(context.getResources(), defaultResId);
                }
                cachedBitmap = new SoftReference<>(smallBitmap);
            }

        }
        notificationBuilder.setLargeIcon(smallBitmap);
        notificationBuilder.setContentTitle(iVideoNotification.getTitle());
        notificationBuilder.setSubText(iVideoNotification.getAlbum());

        int smallIconRes = iVideoNotification.getSmallIconRes();
        notificationBuilder.setSmallIcon(smallIconRes);
        Bitmap largeBitmap = iVideoNotification.getImageBitmap(1);
        if (largeBitmap != null && !largeBitmap.isRecycled()) {
            notificationBuilder.setLargeIcon(largeBitmap);
        }
        notificationBuilder.setOngoing(true);
        notificationBuilder.setTicker(iVideoNotification.getTitle());
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setChannelId("video_play_channel_1");
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setShowWhen(false);
        MediaItem mediaItem = iVideoNotification.getMediaItem();

        // Reset comes before new metadata so nothing from the previous item carries over.
        mediaSession.reset();

        // A missing file clears the metadata; otherwise only the title and duration are set.
        if (!ViewUtils.fileExists(mediaItem.path)) {
            ((o_2) mediaSession.session).j(null);
        } else {
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem.title);
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mediaItem.duration);
            ((o_2) mediaSession.session).j(metadataBuilder.build());
        }

        mediaSession.updateState(PlayerManager.getInstance().playerController.isPlaying());

        o_2 session = (o_2) mediaSession.session;
        if (session != null) {
            mediaSessionHelper.setMediaSession(((MediaSessionImpl) session.b).token);
        }

        // Previous, play/pause and next are appended in that order, ahead of the close action
        // added afterwards through a(...); play/pause shows the pause icon while playing and the
        // play icon otherwise.
        NotificationCompat.Action previousAction = new NotificationCompat.Action(R.drawable.video_previous_black, null, iVideoNotification.getPreviousIntent(context));
        if (iVideoNotification.isPlaying()) {
            playAction = new NotificationCompat.Action(R.drawable.video_pause_black, null, iVideoNotification.getPlayPauseIntent(context));
        } else {
            playAction = new NotificationCompat.Action(R.drawable.video_play_black, null, iVideoNotification.getPlayPauseIntent(context));
        }
        NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.video_next_black, null, iVideoNotification.getNextIntent(context));

        ArrayList actions = notificationBuilder.mActions;
        actions.add(previousAction);
        actions.add(playAction);
        actions.add(nextAction);

        notificationBuilder.addAction(R.drawable.video_close_black, null, iVideoNotification.getStopIntent(context));

        mediaSessionHelper.setShowActionsInCompactView(0, 1, 2);
        notificationBuilder.setStyle(mediaSessionHelper);
        notificationBuilder.setOnlyAlertOnce(false);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationBuilder.setContentIntent(iVideoNotification.getVideoPlayIntent(context));
        return notificationBuilder.build();
    }


    /**
     * Acts only while state is 1; the finally block sets state back to 0 whether the release
     * succeeds or throws, so a second call does nothing.
     */
    public void releaseMediaSession() {
        if (mediaSession != null && mediaSession.state == 1) {
            try {
                ((o_2) mediaSession.session).h(null);
                ((o_2) mediaSession.session).g(false);
                MediaSessionImpl sessionImpl = (MediaSessionImpl) ((o_2) mediaSession.session).b;
                sessionImpl.released = true;
                sessionImpl.session.release();
            } catch (Exception e) {
                return;
            } finally {
                mediaSession.state = 0;
            }
        }
    }
}
