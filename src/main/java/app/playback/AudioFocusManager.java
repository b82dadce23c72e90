/*
 * Reacts to system audio focus changes for music playback and sets the music stream volume. The
 * single lazily built instance registers itself as the music AudioFocusManager's focus listener.
 * On a loss it stops playback through PlayerManager and remembers whether it interrupted active
 * playing. On a regain it restarts the current track if that interruption was recent.
 * HeadsetReceiver reads pausedByFocus, so a headset plug does not schedule its own start while a
 * focus resume is pending.
 */
package app.playback;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;

import app.holder.VolumeEvent;
import app.events.MainThreadBus;
import com.prisario.mediaplayer.service.MediaButtonReceiver;
import app.core2.ActivityTracker;
import app.core2.AppLog;

import java.lang.reflect.Method;

public final class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    public static volatile AudioFocusManager instance;
    public final AudioManager audioManager;
    public final ComponentName receiverName;

    /**
     * True only after a focus loss stopped playback that was actually playing; every focus gain
     * clears it, whether or not playback resumed.
     */
    public boolean pausedByFocus = false;
    /**
     * elapsedRealtime in milliseconds of the loss that set pausedByFocus; zeroed once that pause
     * is resumed.
     */
    public long lastPauseTime;
    public boolean mediaButtonRegistered = false;
    public int focusLostState;
    public boolean hasFocus;

    public AudioFocusManager(Application application) {
        this.audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        this.receiverName = new ComponentName(application.getPackageName(), MediaButtonReceiver.class.getName());
        // Hooking in here means focus callbacks can reach this object as soon as the first
        // instance exists.
        app.task.AudioFocusManager.getInstance().focusListener = this;
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager(ActivityTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }


    public final int getVolume() {
        return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Calls the hidden disableSafeMediaVolume by reflection before writing the level. If the
     * method is missing or refused, the exception is swallowed and the level is still written, and
     * a VolumeEvent with the requested value is posted either way.
     */
    public final void setVolume(int volume) {
        AudioManager audioManager = this.audioManager;
        try {
            Method method = AudioManager.class.getDeclaredMethod("disableSafeMediaVolume", new Class[0]);
            method.setAccessible(true);
            method.invoke(audioManager, new Object[0]);
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 8);
        MainThreadBus.getInstance().post(new VolumeEvent(volume));
    }


    public final void unregisterMediaButton() {
        // The flag is cleared before the call, so a failing unregister is not attempted again.
        if (this.mediaButtonRegistered) {
            this.mediaButtonRegistered = false;
            try {
                this.audioManager.unregisterMediaButtonEventReceiver(this.receiverName);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
    }

    
    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        boolean debug = AppLog.inCompany;
        // Only GAIN, LOSS and LOSS_TRANSIENT are handled; any other change value, such as a
        // ducking loss, leaves every field and the playback untouched.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            this.hasFocus = true;
            // Resume only if the focus loss paused playback less than five minutes ago
            if (this.pausedByFocus && SystemClock.elapsedRealtime() - this.lastPauseTime < 300000) {
                this.lastPauseTime = 0;
                PlayerManager.getInstance().play();
            }
            this.pausedByFocus = false;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            this.hasFocus = false;
            // The assignment runs only when no focus pause is already pending, so a second loss
            // keeps the first timestamp; the time is recorded only if the player was playing.
            // Example: a loss at 1,000,000 ms and a gain at 1,200,000 ms differ by 200,000, under
            // 300,000, so playback resumes; a gain at 1,400,000 ms does not.
            if (!this.pausedByFocus && (this.pausedByFocus = PlayerManager.getInstance().playerController.isPlaying())) {
                this.lastPauseTime = SystemClock.elapsedRealtime();
            }
            PlayerManager.getInstance().pause();
        }
    }

    /**
     * Asks the system for the music stream's focus before video plays; a music player that held
     * it hears the loss through its own listener.
     */
    public final boolean requestFocus() {
        int result = this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        this.hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return this.hasFocus;
    }
}
