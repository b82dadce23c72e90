/*
 * Holds fade and crossfade settings loaded from MusicPreferences, along with the shared state that
 * its two FadeTask runnables read and update on the given Handler. fadeVolume starts or cancels a
 * one-second fade-out of the volume controller, while the crossfade task reads player and
 * fadeDuration. The constructor leaves player and volume null, so both must be assigned before
 * fadeVolume or either task runs.
 */
package app.playback3;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;

import app.settings.MusicPreferences;

import app.playback2.AudioPlayer;
import app.playback2.PlayerController;

public final class VolumeFader {
    public final FadeTask crossFadeTask;
    public final FadeTask fadeTask;
    public final Handler handler;
    public int fadeDuration;
    public boolean fadeEnabled;
    /**
     * 0 is idle and 2 is a fade-out that stops playback when it completes; FadeTask treats any
     * other non-zero value as a fade that only sets the end volume.
     */
    public int fadeState;
    public long fadeStartTime;
    public boolean gaplessPlay;
    public final AccelerateInterpolator interpolator;
    public AudioPlayer player;
    public boolean playing;
    public boolean resumed;
    public boolean stopping;
    public float startVolume;
    public float endVolume;
    public PlayerController volume;
    public boolean volumeFadeEnabled;

    public VolumeFader(Handler handler) {
        this.handler = handler;
        this.crossFadeTask = new FadeTask(this, 0);
        this.fadeTask = new FadeTask(this, 1);
        this.interpolator = new AccelerateInterpolator();
        this.volumeFadeEnabled = MusicPreferences.getInstance2().getBooleanPref("preference_volume_fade", false);
        this.gaplessPlay = MusicPreferences.getInstance2().getBooleanPref("gapless_play", false);
        this.fadeEnabled = MusicPreferences.getInstance2().getBooleanPref("fade_enable", false);
        this.fadeDuration = MusicPreferences.getInstance2().getIntPref("fade_duration", 6000);
    }

    public final void fadeVolume(boolean fadeOut) {
        if (!this.volumeFadeEnabled) {
            // With volume fading off, the controller stops at once whichever direction was
            // requested.
            this.volume.stop(false);
            return;
        }
        int currentFadeState = this.fadeState;
        FadeTask task = this.fadeTask;
        Handler h = this.handler;
        if (!fadeOut) {
            if (currentFadeState != 0) {
                this.fadeState = 0;
                // Cancelling a running fade removes the pending step and restores full volume
                // before stopping.
                h.removeCallbacks(task);
                this.volume.setVolume(1.0f);
            }
            this.volume.stop(fadeOut);
        } else if (currentFadeState != 2) {
            h.removeCallbacks(task);
            this.fadeState = 2;
            this.startVolume = 1.0f;
            this.endVolume = 0.0f;
            this.fadeStartTime = SystemClock.elapsedRealtime();
            // The first step runs 100 ms later, and FadeTask reposts itself from there.
            h.postDelayed(task, 100L);
        }
    }

    public final void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
        if (enabled != MusicPreferences.getInstance2().getBooleanPref("fade_enable", false)) {
            MusicPreferences.getInstance2().putBooleanPref("fade_enable", enabled);
        }
        // Fading and gapless play exclude each other; the mutual calls end because passing false
        // never calls back.
        if (this.fadeEnabled) {
            setGaplessPlay(false);
        }
    }

    public final void setGaplessPlay(boolean enabled) {
        this.gaplessPlay = enabled;
        if (enabled != MusicPreferences.getInstance2().getBooleanPref("gapless_play", false)) {
            MusicPreferences.getInstance2().putBooleanPref("gapless_play", enabled);
        }
        if (this.gaplessPlay) {
            setFadeEnabled(false);
        }
    }
}
