/*
 * Manages audio focus, media-button registration and the music stream's volume through a single
 * lazily built instance. Focus requests and releases go through an AudioFocusBase picked by SDK
 * level at construction, and that object calls back into onAudioFocusChange. That callback plays
 * or pauses AudioController using shared flags (autoPlayIfFocus, lastFocusLostTime, skipResume,
 * pausedByTransient, showResumeDialog) that requestFocus, releaseAll and markSkipResume also set
 * or clear. Volume listeners sit in a list, and a volume-change broadcast receiver stays
 * registered only while that list is non-empty.
 */
package player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.music.service.MediaButtonReceiver;
import com.lb.library.AppActivityTracker;

import audiofocus.AudioFocusBase;
import audiofocus.AudioFocusLegacy;
import audiofocus.AudioFocusV26;

import app.color.MusicPreferences;

import app.util4.LayoutUtils;
import util.Logger;
import app.util4.VersionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 控制AudioFocus、MediaButton及音量变化监听
 */
public class AudioHelper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set when focus is lost transiently (or on -100) while music is playing. Together with
     * lastFocusLostTime it lets canResume allow a resume for up to 300000 ms (five minutes) after
     * the loss.
     */
    private boolean autoPlayIfFocus = false;
    private final ComponentName mediaButtonComponent;
    private boolean mediaButtonRegistered = false;
    /**
     * Raw list of VolumeListener; addListener rejects duplicates, and whether it is empty decides
     * if volumeReceiver is registered.
     */
    private final List listeners;
    private VolumeReceiver volumeReceiver;
    private final AudioFocusBase volumeController;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile AudioHelper instance;
    private boolean showResumeDialog;
    private boolean simultaneousPlay;
    /**
     * Level remembered by setVolumeMuted(true) and restored on unmute.
     */
    private int savedVolume;
    private long lastFocusLostTime;
    private FocusCallback focusCallback;
    private boolean pausedByTransient;
    /**
     * One-shot flag set by markSkipResume; the next gain or -101 event that consumes it clears
     * state instead of resuming playback.
     */
    private boolean skipResume;

    /**
     * Created lazily on the main looper by startVolumeRepeat and used for its repeating volume
     * steps.
     */
    private Handler handler;


	private AudioHelper(Context context) {
        mediaButtonComponent = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
        listeners = new ArrayList();
        // Read from preferences once here; later changes arrive through setSimultaneousPlay.
        simultaneousPlay = MusicPreferences.getInstance().getBoolean("simultaneous_play", false);
        // API 26 and above use AudioFocusV26, older releases AudioFocusLegacy; both get this
        // instance as their focus-change listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            volumeController = new AudioFocusV26(context, this);
        } else {
            volumeController = new AudioFocusLegacy(context, this);
        }
    }

    /**
     * Called after every listener add or remove, so the receiver is registered on the application
     * context with the first listener and unregistered with the last.
     */
    private void updateVolumeReceiver() {
        if (!listeners.isEmpty()) {
            if (volumeReceiver == null) {
                volumeReceiver = new VolumeReceiver();
                IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                LayoutUtils.registerReceiverCompat(AppActivityTracker.getInstance().getApplication(), volumeReceiver, intentFilter, true);
            }
        } else if (volumeReceiver != null) {
            AppActivityTracker.getInstance().getApplication().unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    /**
     * Reads and clears in one step, so a single markSkipResume affects only the next event that
     * checks it.
     */
    private boolean consumeSkipResume() {
        boolean sr = skipResume;
        skipResume = false;
        return sr;
    }

    /**
     * Double-checked locking: only the first caller builds the instance, from the application
     * context.
     */
    public static AudioHelper getInstance() {
        if (instance == null) {
            synchronized (AudioHelper.class) {
                if (instance == null) {
                    instance = new AudioHelper(AppActivityTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public void setVolume(int param) {
        setVolumeWithFlags(param, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void setVolumeWithFlags(int param, int flags) {
        // Below API 28 the hidden safe-volume limit is switched off first, so the requested level
        // is not held back by it.
        disableSafeMediaVolume();
        volumeController.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, param, flags);
    }

    public void setVolumeFraction(float fraction) {
        // The fraction is scaled by the stream maximum and truncated: 0.5 with a maximum of 15
        // gives 7.
        setVolume((int) (fraction * ((float) getMaxVolume())));
    }

    public void unregisterMediaButton() {
        // The flag is cleared before the call, so a failed unregistration is not tried again.
        if (mediaButtonRegistered) {
            mediaButtonRegistered = false;
            try {
                volumeController.getAudioManager().unregisterMediaButtonEventReceiver(mediaButtonComponent);
            } catch (Exception e) {
                if (Logger.debug) {
                    Log.e("AudioHelper", e.getMessage());
                }
            }
        }
    }

    public void abandonFocus() {
        // Focus is released by the focus object, which keeps the request it made.
        volumeController.release();
    }

    public void addListener(VolumeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            updateVolumeReceiver();
        }
    }

    public void adjustVolume(boolean increase) {
        // Moves the music stream one step up or down; FLAG_SHOW_UI shows the system volume panel.
        volumeController.getAudioManager().adjustSuggestedStreamVolume(increase ? 1 : -1, AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * The argument picks the direction (true means up). One step is taken at once, then after 600
     * ms the handler repeats every 400 ms until stopVolumeRepeat; pending messages are removed
     * first so only one repeat chain runs.
     */
    public void startVolumeRepeat(boolean listener) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    // Message code 2 means up and 1 means down; each handled message posts itself
                    // again.
                    adjustVolume(message.what == 2);
                    handler.sendEmptyMessageDelayed(message.what, 400);
                }
            };
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        adjustVolume(listener);
        handler.sendEmptyMessageDelayed(listener ? 2 : 1, 600);
    }

    public void stopVolumeRepeat() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Calls the hidden AudioManager method by reflection, only below API 28; any failure is
     * swallowed and printed only in debug builds.
     */
    public void disableSafeMediaVolume() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                Method method = AudioManager.class.getDeclaredMethod("disableSafeMediaVolume");
                method.setAccessible(true);
                method.invoke(volumeController.getAudioManager());
            } catch (Exception e) {
                if (Logger.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getVolume() {
        return volumeController.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public float getVolumeFraction() {
        // Returns a value from 0 to 1: level 5 with a maximum of 15 gives about 0.333.
        return ((float) getVolume()) / ((float) getMaxVolume());
    }

    public int getMaxVolume() {
        return volumeController.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * True when playback was auto-paused less than five minutes ago (a loss 200000 ms ago passes,
     * 300000 ms does not) or when the focus object reports a recent grant.
     */
    public boolean canResume() {
        return (autoPlayIfFocus && SystemClock.elapsedRealtime() - lastFocusLostTime < 300000) || volumeController.isRecentlyGranted();
    }

    public boolean isPausedByTransient() {
        return pausedByTransient;
    }

    /**
     * Besides the three AudioManager constants, it handles -100, which pauses even in simultaneous
     * mode and sets pausedByTransient, and -101, which clears it and resumes only after a granted
     * focus request.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        boolean data;
        if (Logger.debug) {
            Log.e("AudioHelper", "onAudioFocusChange:" + focusChange);
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // A pending skip turns this gain into a reset: no playback starts and the auto-resume
            // state is dropped.
            if (consumeSkipResume()) {
                pausedByTransient = false;
                autoPlayIfFocus = false;
                volumeController.resetGrant();
            } else if (canResume()) {
                // In simultaneous mode the gain only clears the flags; playback is not started
                // here.
                if (!simultaneousPlay) {
                    AudioController.getInstance().play();
                }
                volumeController.resetGrant();
                autoPlayIfFocus = false;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // The loss time is taken only on the first loss while playing, so repeated transient
            // losses do not push the five-minute window forward.
            if (!autoPlayIfFocus && AudioController.getInstance().isPlaying()) {
                autoPlayIfFocus = true;
                lastFocusLostTime = SystemClock.elapsedRealtime();
            }
            if (!simultaneousPlay) {
                AudioController.getInstance().pauseWithoutSlide();
            }
            volumeController.resetGrant();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pausedByTransient = false;
            if (autoPlayIfFocus) {
                autoPlayIfFocus = false;
            }
            volumeController.resetGrant();
            // A full loss also gives up the focus request, so a later gain needs a new
            // requestFocus.
            abandonFocus();
            if (!simultaneousPlay) {
                boolean playing = AudioController.getInstance().isPlaying();
                AudioController.getInstance().pauseWithoutSlide();
                if (playing) {
                    // The resume dialog is flagged only when music was playing, no activity is
                    // started and the preference (default true) allows it.
                    boolean app = AppActivityTracker.getInstance().getStartedCount() == 0;
                    boolean resume = MusicPreferences.getInstance().getBoolean("resume_play_dialog", true);
                    if (app && resume) {
                        showResumeDialog = true;
                    }
                }
            }
        } else if (focusChange == -100) {
            pausedByTransient = true;
            skipResume = false;
            if (!autoPlayIfFocus && AudioController.getInstance().isPlaying()) {
                autoPlayIfFocus = true;
                lastFocusLostTime = SystemClock.elapsedRealtime();
            }
            // Unlike AUDIOFOCUS_LOSS_TRANSIENT, this pause happens regardless of simultaneousPlay.
            AudioController.getInstance().pauseWithoutSlide();
            volumeController.resetGrant();
        } else if (focusChange == -101) {
            pausedByTransient = false;
            if (consumeSkipResume()) {
                autoPlayIfFocus = false;
                volumeController.resetGrant();
                if (Logger.debug) {
                    Log.e("AudioHelper", "call off but headset removed, skip resume");
                }
            } else {
                // requestFocus runs only when canResume is true, because && stops at the first
                // false operand.
                data = canResume() && requestFocus();
                if (data) {
                    AudioController.getInstance().play();
                    volumeController.resetGrant();
                    autoPlayIfFocus = false;
                }
            }
        }
        if (Logger.debug) {
            Log.e("AudioHelper", "onAudioFocusChange->autoPlayIfFocus:" + autoPlayIfFocus + " mShowResumeDialog:" + showResumeDialog);
        }
    }

    public boolean shouldShowResumeDialog() {
        return showResumeDialog;
    }

    public void markSkipResume() {
        skipResume = true;
    }

    public void notifyListeners() {
        // The raw list is cast to its element type; null entries are skipped.
        for (VolumeListener vl : (List<VolumeListener>) listeners) {
            if (vl != null) {
                vl.onVolumeChanged();
            }
        }
    }

    /**
     * The flag is set only after the call succeeds, so a failed registration is tried again on the
     * next call.
     */
    public void registerMediaButton() {
        if (!mediaButtonRegistered) {
            if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                unregisterMediaButton();
            }
            try {
                volumeController.getAudioManager().registerMediaButtonEventReceiver(mediaButtonComponent);
                mediaButtonRegistered = true;
            } catch (Exception e) {
                if (Logger.debug) {
                    Log.e("AudioHelper", e.getMessage());
                }
            }
        }
    }

    public void removeListener(VolumeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            updateVolumeReceiver();
        }
    }

    /**
     * Requesting focus clears any pending resume dialog and runs the focus callback first; the
     * result is true only for AUDIOFOCUS_REQUEST_GRANTED, and the request mode follows
     * simultaneousPlay.
     */
    public boolean requestFocus() {
        if (showResumeDialog) {
            showResumeDialog = false;
        }
        if (focusCallback != null) {
            focusCallback.onFocusAction();
        }
        return volumeController.requestFocus(simultaneousPlay) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Clears every resume-related flag before giving up focus, so a later gain does not resume
     * playback.
     */
    public void releaseAll() {
        pausedByTransient = false;
        if (showResumeDialog) {
            showResumeDialog = false;
        }
        if (autoPlayIfFocus) {
            autoPlayIfFocus = false;
        }
        volumeController.resetGrant();
        abandonFocus();
    }

    public void setVolumeMuted(boolean muted) {
        if (muted) {
            savedVolume = getVolume();
            setVolume(0);
        } else {
            // An unmute with a saved level of 0 (never muted, or muted while already silent)
            // restores level 3 instead of staying silent.
            if (savedVolume == 0) {
                savedVolume = 3;
            }
            setVolume(savedVolume);
        }
        // Listeners are told directly, without waiting for the system volume broadcast.
        notifyListeners();
    }

    public void setFocusCallback(FocusCallback callback) {
        focusCallback = callback;
    }

    public void setShowResumeDialog(boolean showResumeDialog) {
        this.showResumeDialog = showResumeDialog;
    }

    /**
     * Acts only while playing. Turning the option on abandons focus and requests it again in the
     * new mode; while it is off, each call requests focus. Setting true when already true does
     * nothing.
     */
    public void setSimultaneousPlay(boolean simultaneousPlay) {
        boolean playChanged = simultaneousPlay != this.simultaneousPlay;
        this.simultaneousPlay = simultaneousPlay;
        if (AudioController.getInstance().isPlaying()) {
            if (simultaneousPlay && playChanged) {
                abandonFocus();
                requestFocus();
            } else if (!simultaneousPlay) {
                requestFocus();
            }
        }
    }

    public interface FocusCallback {

        void onFocusAction();
    }

    public interface VolumeListener {

        void onVolumeChanged();
    }

    /**
     * Forwards each received volume broadcast to notifyListeners.
     */
    private class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            notifyListeners();
        }
    }
}
