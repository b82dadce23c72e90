/*
 * Runs music playback as a started, unbound foreground service: while it runs it holds the
 * playback notification and publishes the song on the music media session, and the activity
 * trackers count it as a client, so the media session and the shared receivers stay set up and the
 * process is kept when the last screen closes. Other components reach it through sendAction; the
 * notification buttons and the widgets send the same action strings, and onStartCommand maps each
 * onto PlayerQueueManager. ACTION_UPDATE_NOTIFICATION asks for the current song's artwork
 * (DeferredTask 25 into an AlbumArtTarget), which comes back through sendNotification;
 * updateNotification then posts the notification that notificationHelper builds and publishes the
 * song on the media session. The static running flag is true from onCreate until a stop path runs,
 * and it gates every update.
 */
package com.prisario.music.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.notification.MediaNotificationBuilder;
import app.notification.PaletteNotificationBuilder;
import app.notification.RemoteNotificationBuilder;
import app.playback.NotificationActions;
import app.renrevik.DesktopLyricsManager;
import app.settings.MusicPreferences;
import app.support.DelayedTaskRunner;
import app.task.PlayerQueueManager;
import app.ui.floatwindow.CompatUtils;
import app.ui.tasks.DeferredTask;
import app.widget.MediaSessionManager2;
import app.widget.WidgetInfo;
import app.widget.WidgetState;
import app.widget.WidgetUpdater;

import artwork.ArtResult;

import com.lb.library.AppActivityTracker;

import ui.tagedit.MainTaskRunnable;

public class MusicPlayService extends Service {
    /**
     * The id of the playback notification, the one startForeground posts.
     */
    public static final int NOTIFICATION_ID = 123321469;

    public static boolean running;

    /**
     * Builds the notification in the style the preferences choose; made on the first update and
     * made again when the style or the system's configuration changes.
     */
    public RemoteNotificationBuilder notificationHelper;

    public static boolean isRunning() {
        return running;
    }

    public static void sendAction(Context context, String action) {
        start(context, new Intent(context, MusicPlayService.class).setAction(action));
    }

    /**
     * The same with an int carried as "music_action_data".
     */
    public static void sendAction(Context context, String action, int data) {
        start(context, new Intent(context, MusicPlayService.class).setAction(action).putExtra("music_action_data", data));
    }

    /**
     * A running service, which is in the foreground, takes the command as a plain start. Otherwise,
     * from API 26, a service started while the app is in the background must be started as a
     * foreground service, and onCreate then posts the notification at once. The system may still
     * refuse the start, which is only logged.
     */
    private static void start(Context context, Intent intent) {
        try {
            if (!running && ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                CompatUtils.startForegroundServiceCompat(context, intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception exception) {
            AppLog.logException("MusicPlayService", exception);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Event 7 makes the music listeners count this service as a client; the first client sets
        // up the media buttons, the receivers and the media session.
        ActivityTracker.getInstance().dispatchEvent(this, 7);
        AppActivityTracker.getInstance().onServiceCreated(this);
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // A service started with startForegroundService must post its notification at once;
            // the artwork follows with the update below.
            PlayerQueueManager manager = PlayerQueueManager.getInstance();
            updateNotification(new NotificationActions(manager.getCurrentSong(), manager.isPlaying(), ArtResult.EMPTY));
        }
        requestNotificationUpdate();
    }

    @Override
    public void onDestroy() {
        running = false;
        stopForeground(true);
        ActivityTracker.getInstance().dispatchEvent(this, 8);
        AppActivityTracker.getInstance().onServiceDestroyed(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which only refreshes the notification.
        String action = intent != null ? intent.getAction() : null;
        PlayerQueueManager manager = PlayerQueueManager.getInstance();
        if ("music_action_play_pause".equals(action)) {
            manager.togglePlayPause();
        } else if ("music_action_previous".equals(action)) {
            manager.shuffleAndPlay();
        } else if ("music_action_next".equals(action)) {
            manager.reloadQueue();
        } else if ("music_action_stop".equals(action)) {
            // Stops playback, gives up audio focus, and then sends opraton_action_exit.
            manager.clearQueueAndStop();
        } else if ("opraton_action_exit".equals(action)) {
            stopPlayback();
            return START_NOT_STICKY;
        } else if ("opraton_action_change_favourite".equals(action)) {
            if (manager.toggleLike(manager.getCurrentSong())) {
                requestNotificationUpdate();
            }
        } else if ("ACTION_DESK_LRC_LOCK".equals(action)) {
            // The lock button of the notification; setLocked asks for a notification update.
            DesktopLyricsManager.getInstance().setLocked(!MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false));
        } else if ("ACTION_NOTIFICATION_STYLE".equals(action)) {
            notificationHelper = null;
            requestNotificationUpdate();
        } else if ("opraton_action_update_widget".equals(action)) {
            updateWidgets();
        } else {
            requestNotificationUpdate();
        }
        return START_STICKY;
    }

    /**
     * A builder is made for one night mode: after a change of the system's configuration (night
     * mode, locale) the next update makes a new one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        notificationHelper = null;
        requestNotificationUpdate();
    }

    /**
     * Asks for the current song's artwork 50 ms later under one key, so a burst of requests loads
     * it once.
     */
    public void requestNotificationUpdate() {
        if (running) {
            DelayedTaskRunner.schedule("updateNotification", new DeferredTask(25, this), 50L);
        }
    }

    /**
     * Called on the main thread with the artwork loaded for song (ArtResult.EMPTY when it has
     * none); the notification is shown for the current playing state.
     */
    public void sendNotification(Music song, ArtResult art) {
        NotificationActions actions = new NotificationActions(song, PlayerQueueManager.getInstance().isPlaying(), art);
        if (notificationHelper == null) {
            notificationHelper = createNotificationHelper();
        }
        TaggedHolder.getInstance().post2(new MainTaskRunnable(this, 24, actions));
    }

    /**
     * Posts the notification as the foreground notification and hands the song, its artwork and
     * the playing state to the media session. A builder that makes no notification ends the
     * service, so it never runs in the foreground without one.
     */
    public void updateNotification(NotificationActions actions) {
        if (!running) {
            return;
        }
        if (notificationHelper == null) {
            notificationHelper = createNotificationHelper();
        }
        MediaSessionManager2 session = MediaSessionManager2.getInstance();
        session.updateMetadata(actions.playerState, actions.lockListener.bitmap);
        session.setPlaying(actions.rennoVioLock);
        Notification notification = notificationHelper.buildNotification(actions);
        if (notification == null) {
            stopPlayback();
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception exception) {
            AppLog.logException("MusicPlayService", exception);
        }
    }

    /**
     * The media style on API 24 and later unless the old style is chosen; the old style takes its
     * colours from the artwork unless the colour switch is off. The dark variant follows the
     * system's night mode.
     */
    public RemoteNotificationBuilder createNotificationHelper() {
        Context context = getApplicationContext();
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        MusicPreferences preferences = MusicPreferences.getInstance2();
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.N) && !preferences.getBooleanPref("old_notification", false)) {
            return new MediaNotificationBuilder(context, night);
        }
        if (preferences.getBooleanPref("color_notification", true)) {
            return new PaletteNotificationBuilder(context, night);
        }
        return new RemoteNotificationBuilder(context, night);
    }

    /**
     * Redraws every music widget on the home screen.
     */
    public void updateWidgets() {
        WidgetUpdater updater = PlayerQueueManager.getInstance().widgetUpdater;
        for (String name : WidgetInfo.getWidgetNames()) {
            WidgetState state = updater.findWidgetState(name);
            state.appWidgetIds = updater.getWidgetIds(name);
            if (state.appWidgetIds.length > 0) {
                updater.updateWidget(state);
            }
        }
        // the older white and transparent 4x1 widgets draw themselves from the song handed to them
        com.prisario.music.entity.Music song = com.prisario.music.entity.Music.from(PlayerQueueManager.getInstance().getCurrentSong());
        boolean playing = PlayerQueueManager.getInstance().isPlaying();
        com.prisario.music.widget.Widget4x1White.updateWidgets(this, song, playing);
        com.prisario.music.widget.Widget4x1Transparent.updateWidgets(this, song, playing);
    }

    /**
     * Removes the notification, clears running and stops the service; later update requests are
     * then ignored.
     */
    public void stopPlayback() {
        running = false;
        stopForeground(true);
        stopSelf();
    }
}
