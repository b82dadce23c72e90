/*
 * Keeps the player's audio focus, music volume and a volume-change receiver in one singleton,
 * created lazily. requestFocus and releaseFocus drive a focus controller that matches the platform
 * version, and they start or stop its state monitor. onAudioFocusChange reacts to gains and losses
 * by stopping or restarting PlayerQueueManager. The fields focusLost, focusLossTime, transientLoss
 * and pendingFocusGain carry state from one focus callback to the next, and a loss counts as
 * recoverable for five minutes. A MultiBroadcastReceiver stays registered only while at least one
 * volume listener has been added.
 */
package app.task;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import app.audiofocus.AudioFocusBase;
import app.audiofocus.AudioStateMonitor;
import app.audiofocus.LegacyAudioFocus;
import app.audiofocus.OreoAudioFocus;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.settings.MusicPreferences;

import com.prisario.music.service.MediaButtonReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set once by getInstance, which checks twice around the class lock and builds the instance
     * from the tracked application.
     */
    public static volatile AudioFocusManager instance;
    public final ComponentName mediaButtonComponent;
    public boolean mediaButtonRegistered = false;
    public WorkHandler handler;
    public MultiBroadcastReceiver volumeReceiver;
    public final ArrayList listeners;
    /**
     * OreoAudioFocus on API 26 and later, LegacyAudioFocus below that. All focus, monitor and
     * AudioManager calls go through this object.
     */
    public final AudioFocusBase focusController;
    /**
     * The video player's focus listener, registered by its constructor; it gives up focus here
     * before music asks for it.
     */
    public app.playback.AudioFocusManager focusListener;
    /**
     * Set when a permanent loss stopped playback while no activity was started and the
     * resume-dialog preference was on. The next requestFocus clears it.
     */
    public boolean pendingResume;
    public boolean transientLoss;
    public boolean pendingFocusGain;
    public boolean focusLost = false;
    /**
     * elapsedRealtime at the moment focusLost was set; it anchors the five-minute resume window.
     */
    public long focusLossTime;
    /**
     * When true, requestFocus never asks the system, and focus changes 1, -1 and -2 no longer
     * start or stop playback.
     */
    public boolean simultaneousPlay;
    public int focusState;

    public AudioFocusManager(Application application) {
        mediaButtonComponent = new ComponentName(
                application.getPackageName(),
                MediaButtonReceiver.class.getName());
        listeners = new ArrayList();
        simultaneousPlay =
                MusicPreferences.getInstance2().getBooleanPref("simultaneous_play", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusController = new OreoAudioFocus(application, this);
        } else {
            focusController = new LegacyAudioFocus(application, this);
        }
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager(
                            ActivityTracker
                                    .getInstance()
                                    .getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Runs under the controller lock. abandonFocus runs only while a request is pending and
     * stopMonitoring only while the monitor is active, so a second call does not repeat them.
     */
    public void releaseFocus() {
        AudioFocusBase focus = focusController;
        synchronized (focus) {
            focus.clearPending();
            if (focus.pending) {
                focus.pending = false;
                focus.abandonFocus();
            }
            AudioStateMonitor monitor = focus.monitor;
            if (monitor.active) {
                monitor.active = false;
                monitor.stopMonitoring();
            }
        }
    }

    public void addListener(FinishListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            updateVolumeReceiver();
        }
    }

    /**
     * Moves the volume by one step, then posts message 2 when going up or 1 when going down, 600
     * ms later. Each call first clears earlier messages, so a burst of presses delivers only the
     * last one.
     */
    public void adjustVolume(boolean up) {
        if (handler == null) {
            handler = new WorkHandler(this,
                    Looper.getMainLooper(),
                    0
            );
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        focusController.audioManager.adjustSuggestedStreamVolume(
                up ? 1 : -1,
                3,
                1
        );
        handler.sendEmptyMessageDelayed(
                up ? 2 : 1,
                600L
        );
    }

    /**
     * The first listener registers the volume receiver on the application, and removing the last
     * one unregisters it. A non-null volumeReceiver marks that it is registered.
     */
    public void updateVolumeReceiver() {
        if (!listeners.isEmpty()) {
            if (volumeReceiver == null) {
                volumeReceiver = new MultiBroadcastReceiver(0, this);
                IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                ViewUtils.registerReceiverCompat(ActivityTracker.getInstance().getApplication(), volumeReceiver, filter);
            }
        } else if (volumeReceiver != null) {
            ActivityTracker.getInstance()
                    .getApplication()
                    .unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    public int getVolume() {
        return focusController.audioManager.getStreamVolume(
                3
        );
    }

    /**
     * 300000 ms is five minutes. A loss recorded at t=0 and checked at t=240000 returns true, but
     * at t=300000 it returns false. The second test applies the same window to a focusHeld
     * controller's lastChangeTime.
     */
    public boolean isFocusRecentlyLost() {
        if (focusLost && SystemClock.elapsedRealtime() - focusLossTime < 300000L) {
            return true;
        }
        AudioFocusBase focus = focusController;
        return focus.focusHeld && SystemClock.elapsedRealtime() - focus.lastChangeTime < 300000L;
    }

    public void removeListener(FinishListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            updateVolumeReceiver();
        }
    }

    /**
     * If the separate focusListener holds focus, it first gets a -1 change. The controller is then
     * marked pending and asked for focus, unless simultaneousPlay is on, in which case 1 is
     * assumed. Result 2 sets focusHeld and stamps the time, while any other result clears
     * focusHeld. Only 1 returns true, and the monitor is started either way.
     */
    public boolean requestFocus() {
        if (pendingResume) {
            pendingResume = false;
        }
        app.playback.AudioFocusManager playback = focusListener;
        if (playback != null) {
            boolean inCompany = AppLog.inCompany;
            if (playback.hasFocus) {
                playback.onAudioFocusChange(-1);
            }
        }
        AudioFocusBase focus = focusController;
        boolean simultaneous = simultaneousPlay;
        int result;
        synchronized (focus) {
            if (!focus.pending) {
                focus.pending = true;
            }
            if (simultaneous) {
                result = 1;
            } else {
                result = focus.requestFocus();
            }
            if (result == 2) {
                focus.focusHeld = true;
                focus.lastChangeTime = SystemClock.elapsedRealtime();
            } else {
                focus.focusHeld = false;
            }
            boolean inCompany = AppLog.inCompany;
            AudioStateMonitor monitor = focus.monitor;
            if (!monitor.active) {
                monitor.active = true;
                monitor.startMonitoring();
            }
        }
        return result == 1;
    }

    /**
     * Only matters while playing. Switching simultaneous play on releases focus and requests it
     * again, and that request then skips the system. Any call with false requests focus again, and
     * repeating true does nothing.
     */
    public void setSimultaneousPlay(boolean enabled) {
        boolean changed = enabled != simultaneousPlay;
        simultaneousPlay = enabled;
        if (PlayerQueueManager
                .getInstance()
                .isPlaying()) {
            if (enabled && changed) {
                releaseFocus();
                requestFocus();
            } else if (!enabled) {
                requestFocus();
            }
        }
    }

    /**
     * Below API 28, it first tries to call the hidden disableSafeMediaVolume by reflection and
     * ignores any failure. The volume is set to level in every case.
     */
    public void setVolume(int level) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                Method method = AudioManager.class
                        .getDeclaredMethod("disableSafeMediaVolume");
                method.setAccessible(true);
                method.invoke(focusController.audioManager);
            } catch (Exception e) {
                boolean z = AppLog.inCompany;
            }
        }
        focusController.audioManager.setStreamVolume(
                3,
                level,
                8
        );
    }

    /**
     * The flag is cleared before the call, so an unregister that throws is not tried again on the
     * next call.
     */
    public void unregisterMediaButton() {
        if (mediaButtonRegistered) {
            mediaButtonRegistered = false;
            try {
                focusController.audioManager.unregisterMediaButtonEventReceiver(
                        mediaButtonComponent);
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        boolean inCompany = AppLog.inCompany;
        AudioFocusBase focus = focusController;
        if (focusChange == 1) {
            boolean wasPending = pendingFocusGain;
            pendingFocusGain = false;
            if (wasPending) {
                transientLoss = false;
                focusLost = false;
                focus.clearPending();
                return;
            }
            if (isFocusRecentlyLost()) {
                if (!simultaneousPlay) {
                    PlayerQueueManager
                            .getInstance()
                            .playCurrent();
                }
                focus.clearPending();
                focusLost = false;
                return;
            }
            return;
        }
        // On -2, the time is recorded only on the first loss while playing, so later losses do not
        // stretch the five-minute window.
        if (focusChange == -2) {
            if (!focusLost && PlayerQueueManager.getInstance().isPlaying()) {
                focusLost = true;
                focusLossTime = SystemClock.elapsedRealtime();
            }
            if (!simultaneousPlay) {
                PlayerQueueManager.getInstance().stopPlaybackService();
            }
            focus.clearPending();
            return;
        }
        // On -1, focus is released and playback stops. If music had been playing, no activity is
        // started and the dialog preference is on, pendingResume is set.
        if (focusChange == -1) {
            transientLoss = false;
            if (focusLost) {
                focusLost = false;
            }
            focus.clearPending();
            releaseFocus();
            if (!simultaneousPlay) {
                boolean wasPlaying = PlayerQueueManager
                        .getInstance()
                        .isPlaying();
                PlayerQueueManager
                        .getInstance()
                        .stopPlaybackService();
                if (wasPlaying) {
                    boolean appHidden =
                            ActivityTracker.getInstance()
                                    .startCount
                                    .get() == 0;
                    boolean resumeDialog =
                            MusicPreferences.getInstance2()
                                    .getBooleanPref("resume_play_dialog",
                                            true);
                    if (appHidden && resumeDialog) {
                        pendingResume = true;
                    }
                }
            }
            return;
        }
        // -100 stops playback even with simultaneous play on, and it marks transientLoss.
        if (focusChange == -100) {
            transientLoss = true;
            pendingFocusGain = false;
            if (!focusLost && PlayerQueueManager.getInstance().isPlaying()) {
                focusLost = true;
                focusLossTime = SystemClock.elapsedRealtime();
            }
            PlayerQueueManager.getInstance().stopPlaybackService();
            focus.clearPending();
            return;
        }
        // -101 restarts playback only if the loss is recent and a new request returns true.
        if (focusChange == -101) {
            transientLoss = false;
            boolean pending = pendingFocusGain;
            pendingFocusGain = false;
            if (pending) {
                focusLost = false;
                focus.clearPending();
                return;
            }
            if (isFocusRecentlyLost() && requestFocus()) {
                PlayerQueueManager
                        .getInstance()
                        .playCurrent();
                focus.clearPending();
                focusLost = false;
            }
        }
    }
}
