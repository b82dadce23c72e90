/*
 * Runs video playback in a started, unbound service that owns the media session, the foreground
 * notification and the shared audio receivers. onCreate registers the screen-off and headset
 * receivers, builds the MediaSessionCompat, claims media buttons and, on API 26 and up, shows a
 * notification at once. onDestroy undoes these steps, but releases the shared audio effects only
 * when no activity is tracked. Other components reach the service through sendAction, whose action
 * strings onStartCommand maps onto PlayerManager calls. The static running flag is true from
 * onCreate until a stop path runs, and it gates every notification update.
 */
package com.prisario.mediaplayer.service;

import app.task.MultiBroadcastReceiver;
import app.task.PlayerQueueManager;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.o_2;
import android.support.v4.media.session.MediaSessionImpl;

import effects.AudioEffects;
import effects.EqualizerSettings;
import effects.MultiRoleHandler;
import effects.LoudnessBoost;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.mediaplayer.reflect.VideoNotifyMusicBinder;
import com.prisario.mediaplayer.reflect.VideoServiceTargetLoader;

import app.base.OnlineListener;

import lifecycle.BaseService;

import permission.PermissionUtils;

import java.util.ArrayList;

import app.ui.floatwindow.CompatUtils;

import app.playback.AudioFocusManager;
import app.playback.HeadsetReceiver;
import app.playback.NotificationActions;
import app.playback.PlayerManager;

import app.notification2.VideoNotificationHelper;

import app.equalizer2.Music;

import app.core2.ViewUtils;
import app.core2.AppLog;
import app.core2.ActivityTracker;
import app.core2.ObjectRegistry;

import app.settings.MusicPreferences;

import app.platform.Clock;

import app.theme.ThemeProvider;

import app.background.task.ActionRunnable;

import app.support.DelayedTaskRunner;

import com.prisario.mediaplayer.service.MediaButtonReceiver;

import media.button.MediaButtonHandler;

import foreground.ForegroundNotifier;

import common.AppUtils;

public class VideoPlayService extends BaseService implements OnlineListener {

    /**
     * Created in onCreate; its sessionReady flag tells later steps whether mediaSession may be
     * used.
     */
    public MediaButtonHandler mediaSessionHolder;
    public static boolean running;
    /**
     * Created lazily by showNotification and released through releaseMediaSession on every stop
     * path.
     */
    public VideoNotificationHelper notificationHelper;
    /**
     * Set only on API 26 and higher, so it stays null on older versions.
     */
    public VideoNotifyMusicBinder notifyMusicBinder;
    public VideoServiceTargetLoader targetLoader;
    /**
     * Starts true, so an exit request sent before any other action is dropped.
     */
    public static boolean lastActionWasExit = true;

    /**
     * Drops repeated exit requests. From the initial state an exit is skipped; a following play
     * action is sent and clears the flag; the next exit is sent and sets it; a second exit in a
     * row is skipped again. The flag is written after the start call, so if starting throws, it
     * keeps its old value.
     */
    public static void sendAction(Application application, String action) {
        try {
            boolean newAction = "opraton_action_exit".equals(action);
            if (!newAction || !lastActionWasExit) {
                Intent intent = new Intent(application, VideoPlayService.class);
                intent.setAction(action);
                // From API 26, a service started from the background must be started as a
                // foreground service; onCreate then posts a notification on those versions.
                if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O))
                    CompatUtils.startForegroundServiceCompat(application, intent);
                else
                    application.startService(intent);
                lastActionWasExit = newAction;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Created by class name, which the @Keep annotation on VideoServiceTargetLoader preserves.
        targetLoader = (VideoServiceTargetLoader) AppUtils.createInstance("com.prisario.mediaplayer.reflect.VideoServiceTargetLoader");
        NotificationActions notificationActions = NotificationActions.getInstance();
        Context applicationContext = getApplicationContext();
        IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        // Registered on the application context, the same context onDestroy uses to unregister it.
        ViewUtils.registerReceiverCompat(applicationContext, notificationActions.screenOffReceiver, screenOffFilter);
        // Lock-screen use defaults to on when the preference was never saved.
        notificationActions.lockScreenEnabled = MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen", true);
        HeadsetReceiver headsetReceiver = HeadsetReceiver.getInstance();
        Application application = headsetReceiver.application;
        // The registered flag keeps the singleton receiver from being registered twice when the
        // service is recreated.
        if (!headsetReceiver.registered) {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean bluetoothConnected;
            if (defaultAdapter != null) {
                try {
                    // headset (1) or A2DP (2) profile in connected state (2)
                    bluetoothConnected = (!ViewUtils.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) || PermissionUtils.hasPermissions(application, "android.permission.BLUETOOTH_CONNECT"))
                            && (defaultAdapter.getProfileConnectionState(1) == 2
                            || defaultAdapter.getProfileConnectionState(2) == 2);
                } catch (Exception exception) {
                    bluetoothConnected = false;
                }
            } else {
                bluetoothConnected = false;
            }
            headsetReceiver.bluetoothConnected = bluetoothConnected;
            // Records when registration happened, alongside the initial connection state.
            headsetReceiver.lastEventTime = System.currentTimeMillis();
            IntentFilter headsetFilter = new IntentFilter();
            headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
            headsetFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            headsetFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            ViewUtils.registerReceiverCompat(application, headsetReceiver, headsetFilter);
            headsetReceiver.registered = true;
        }
        Context sessionContext = getApplicationContext();
        MediaButtonHandler handler = new MediaButtonHandler();
        handler.context = sessionContext;
        try {
            ComponentName receiverName = new ComponentName(sessionContext, MediaButtonReceiver.class);
            Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            mediaButtonIntent.setComponent(receiverName);
            // The media-button broadcast targets MediaButtonReceiver explicitly through its
            // component name.
            PendingIntent broadcast = PendingIntent.getBroadcast(sessionContext, 0, mediaButtonIntent, ObjectRegistry.getPendingFlags());
            o_2 mediaSession = new o_2(sessionContext, "MusicPlayService", receiverName, broadcast);
            handler.mediaSession = mediaSession;
            mediaSession.h(handler);
            // handles media buttons and transport controls
            ((MediaSessionImpl) mediaSession.b).session.setFlags(3);
            handler.sessionReady = true;
        } catch (Exception exception) {
            // A failed setup leaves sessionReady false, and onCreate and onDestroy then skip every
            // session call.
            handler.sessionReady = false;
        }
        mediaSessionHolder = handler;
        AudioFocusManager audioFocusManager = AudioFocusManager.getInstance();
        if (!audioFocusManager.mediaButtonRegistered) {
            // On API 21 and up, any earlier media-button registration is cleared before
            // registering again.
            if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                audioFocusManager.unregisterMediaButton();
            }
            try {
                audioFocusManager.audioManager.registerMediaButtonEventReceiver(audioFocusManager.receiverName);
                audioFocusManager.mediaButtonRegistered = true;
            } catch (Exception exception) {
                boolean inCompany = AppLog.inCompany;
            }
        }
        if (mediaSessionHolder.sessionReady) {
            try {
                // Paired with g(false) in onDestroy, and attempted only when the session was
                // built.
                mediaSessionHolder.mediaSession.g(true);
            } catch (Exception exception) {
                boolean inCompany = AppLog.inCompany;
            }
        }
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            notifyMusicBinder = (VideoNotifyMusicBinder) AppUtils.createInstance("com.prisario.mediaplayer.reflect.VideoNotifyMusicBinder");
            notifyMusicBinder.setMediaItem(PlayerManager.getInstance().getCurrentTrack());
            notifyMusicBinder.setPlaying(PlayerManager.getInstance().playerController.isPlaying());
            // Posting the notification during onCreate meets the foreground requirement of
            // services started with startForegroundServiceCompat.
            showNotification(notifyMusicBinder);
        }

        MultiRoleHandler.getInstance();
        ((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getBoolean("effect_enabled", true);
        // Removed again in onDestroy, so the queue manager keeps no reference to a destroyed
        // service.
        PlayerQueueManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        // Shared receivers, audio focus and effects are torn down only when no activity is
        // counted. While any activity is alive they outlive the service.
        if (ActivityTracker.getInstance().activities.size() == 0) {
            HeadsetReceiver headsetReceiver = HeadsetReceiver.getInstance();
            if (headsetReceiver.registered) {
                headsetReceiver.application.unregisterReceiver(headsetReceiver);
                headsetReceiver.registered = false;
            }
            AudioFocusManager.getInstance().unregisterMediaButton();
            AudioFocusManager audioFocusManager = AudioFocusManager.getInstance();
            audioFocusManager.audioManager.abandonAudioFocus(audioFocusManager);
            MultiRoleHandler.getInstance();
            AudioEffect equalizer = AudioEffects.equalizer;
            if (equalizer != null) {
                try {
                    // Each effect is released in its own try block, so one failure doesn't skip
                    // the rest, and the static is cleared even when release throws.
                    equalizer.release();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                AudioEffects.equalizer = null;
            }
            AudioEffect bassBoost = AudioEffects.bassBoost;
            if (bassBoost != null) {
                try {
                    bassBoost.release();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                AudioEffects.bassBoost = null;
            }
            AudioEffect virtualizer = AudioEffects.virtualizer;
            if (virtualizer != null) {
                try {
                    virtualizer.release();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                AudioEffects.virtualizer = null;
            }
            AudioEffect reverb = AudioEffects.reverb;
            if (reverb != null) {
                try {
                    reverb.release();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                AudioEffects.reverb = null;
            }
            AudioEffect audioEffect = LoudnessBoost.enhancer;
            if (audioEffect != null) {
                try {
                    audioEffect.release();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                LoudnessBoost.enhancer = null;
            }
        }
        MultiRoleHandler.getInstance();
        NotificationActions notificationActions = NotificationActions.getInstance();
        getApplicationContext().unregisterReceiver(notificationActions.screenOffReceiver);
        PlayerQueueManager.getInstance().removeListener(this);
        // Cleared before the session is released, so a late showNotification call returns early.
        running = false;
        MediaButtonHandler handler = mediaSessionHolder;
        o_2 mediaSession = handler.mediaSession;
        // Session teardown runs only if onCreate built the session.
        if (handler.sessionReady) {
            try {
                mediaSession.g(false);
                MediaSessionImpl sessionImpl = (MediaSessionImpl) mediaSession.b;
                sessionImpl.released = true;
                sessionImpl.session.release();
            } catch (Exception exception) {
                boolean inCompany = AppLog.inCompany;
            }
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        // A sticky restart delivers a null intent; its null action matches no branch, and the
        // method just returns.
        String action = intent != null ? intent.getAction() : null;
        boolean inCompany = AppLog.inCompany;
        // ACTION_UPDATE_NOTIFICATION is posted under a fixed key after 50 ms rather than run
        // inline. The transport actions match the strings built by VideoNotifyMusicBinder and map
        // one-to-one onto PlayerManager calls.
        if ("ACTION_UPDATE_NOTIFICATION".equals(action))
            DelayedTaskRunner.schedule("updateVideoNotification", new ActionRunnable(22, this), 50L);
        else if ("music_action_play_pause".equals(action))
            PlayerManager.getInstance().togglePlay();
        else if ("music_action_previous".equals(action))
            PlayerManager.getInstance().playPrevious();
        else if ("music_action_next".equals(action))
            PlayerManager.getInstance().playNext();
        else if ("music_action_stop".equals(action))
            PlayerManager.getInstance().resetPlayer();
        else if ("opraton_action_change_mode".equals(action))
            PlayerManager.getInstance().setPlayMode(l1_2.n());
        else if ("music_action_change_music2".equals(action)) {
            // A missing extra yields -1, which is rejected. With five queued items, index 4
            // replaces the current position and index 5 is ignored.
            int playIndex = intent.getIntExtra("music_action_data", -1);
            if (playIndex != -1 && playIndex < ((ArrayList) PlayerManager.getInstance().currentQueue.a).size())
                PlayerManager.getInstance().replaceQueue(playIndex, 2, null);
        } else if ("opraton_action_exit".equals(action))
            stopPlayback();
        else if ("music_seek_to".equals(action)) {
            int position = intent.getIntExtra("position", 0);
            // A missing position extra seeks to 0.
            PlayerManager.getInstance().seekPlayer(position, false);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent must be handled.
        return START_STICKY;
    }

    public void stopPlayback() {
        boolean inCompany = AppLog.inCompany;
        // Removing the notification and clearing running before stopSelf keeps later update
        // requests from posting it again.
        stopForeground(true);
        running = false;
        stopSelf();
        if (notificationHelper != null) {
            notificationHelper.releaseMediaSession();
        }
    }

    public void showNotification(VideoNotifyMusicBinder notifyBinder) {
        boolean inCompany = AppLog.inCompany;
        // Once the service has stopped, notification requests are ignored, so they cannot bring it
        // back to the foreground.
        if (!running) return;

        if (notificationHelper == null) {
            Context context = getApplicationContext();
            notificationHelper = new VideoNotificationHelper(context);
        }

        Notification notification = notificationHelper.buildNotification(notifyBinder);
        // If the helper builds no notification, playback is ended instead of leaving the service
        // without a foreground notification.
        if (notification == null) {
            stopPlayback();
            return;
        }

        // API 29 and up go through ForegroundNotifier; older versions call startForeground with a
        // fixed notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundNotifier.startForeground(this, notification);
        } else {
            startForeground(123321470, notification);
        }
    }

    /**
     * The OnlineListener callbacks here are empty; only onPlayStateChanged reacts: music starting
     * to play stops the video service.
     */
    @Override
    public void onEvent(Object obj) {
    }

    @Override
    public void onPositionChanged(int i) {
    }

    @Override
    public void onSongChanged(Music MusicItem) {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onQueueUpdated() {
    }

    @Override
    public void onPlayStateChanged(boolean force) {
        // Music pausing is ignored; only music starting to play stops the video.
        if (force) {
            if (PlayerManager.getInstance().floatWindow != null) {
                PlayerManager.getInstance().hideFloatWindow();
                // After the float window is hidden, the default effect is restored only when the
                // player's state code is 2.
                if (PlayerManager.getInstance().getPlayState().state == 2)
                    PlayerManager.getInstance().setAudioEffect(Clock.createDefault());
            }
            // The same shutdown steps as stopPlayback: drop the notification, clear running, stop
            // the service and release the helper's media session.
            stopForeground(true);
            running = false;
            stopSelf();
            if (notificationHelper != null) {
                notificationHelper.releaseMediaSession();
            }
        }
    }

    @Override
    public void onThemeChanged(ThemeProvider ThemeProvider) {
    }

}
