/*
 * Base for the video playback notification. It holds the context, the system notification manager
 * and a shared style helper. getNotification chooses between the floating-window notification
 * built here and the player notification a subclass builds. create always returns a
 * VideoPlayNotification, and release is left to subclasses.
 */
package medianotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import audio.mp3.music.player.R;

import app.util4.VersionUtils;
import androidx.media.app.NotificationCompat.MediaStyle;
import app.playback.PlayerManager;

public abstract class VideoNotification {

    protected Context context;

    protected NotificationManager notificationManager;


    /**
     * Package-visible so that the subclass can set its session token and compact actions.
     */
    MediaStyle helper;


    protected VideoNotification(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService
                ("notification");
        this.helper = new MediaStyle();
    }

    /**
     * Shows only a fixed popup message with no media actions, on its own channel, which is created
     * once when absent on Oreo and later.
     */
    private Notification createFloatNotification(MediaInfo mediaInfo) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, this.context.getPackageName());
        if (VersionUtils.isOreoOrLater()) {
            if (this.notificationManager.getNotificationChannel("video_float_channel") == null) {
                NotificationChannel channel = new NotificationChannel("video_float_channel",
                        "Video float channel", 2);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.enableLights(false);
                channel.setLightColor(0);
                channel.setShowBadge(false);
                this.notificationManager.createNotificationChannel(channel);
            }
        } else {
            // The pre-Oreo path makes the same builder.setDefaults(0) call as the player notification.
            builder.setDefaults(0);
        }
        builder.setSmallIcon(mediaInfo.getSmallIconRes()).setOngoing(true).setContentText(this.context.getString(R.string
                .video_notify_popup_message)).setPriority(NotificationCompat.PRIORITY_MAX).setChannelId("video_float_channel").setWhen(System
                .currentTimeMillis()).setShowWhen(true).setOnlyAlertOnce(false);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setNumber(0).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return builder.build();
    }

    protected abstract Notification createNotification(MediaInfo mediaInfo);

    public static VideoNotification create(Context context) {
        // Every caller gets a new instance, each with its own session controller.
        return new VideoPlayNotification(context);
    }

    // Display mode 2 shows the floating-window notification instead of the player one.
    public Notification getNotification(MediaInfo mediaInfo) {
        if (PlayerManager.getInstance().getPlayState().state == 2) {
            return createFloatNotification(mediaInfo);
        }
        return createNotification(mediaInfo);
    }

    public abstract void release();
}
