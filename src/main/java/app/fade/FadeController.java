/*
 * Drives short volume ramps and end-of-track transitions for the player. fadeIn and fadeOut start
 * a one-second ramp that fadeRunnable advances every 100 ms on the supplied Handler, reporting
 * each step to the VolumeListener; state records which ramp is running so a repeated call does not
 * restart it. onProgress is fed the playback position and duration. Near the end of a track it
 * either asks AudioController to restore the current track (gapless play) or starts a cross-fade
 * whose callback begins progressChecker polling. The setters write changed flags to
 * MusicPreferences, and setListener and setCallback must run before any method that reaches the
 * listener or callback.
 */
package app.fade;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import app.color.MusicPreferences;

import player.AudioController;

import math.MathUtil;

public class FadeController {

    /**
     * Length of every ramp; fadeRunnable finishes once this much real time has passed since
     * startTime, whatever the start and end volumes.
     */
    private static final long FADE_DURATION_MS = 1000L;

    public interface ProgressCallback {
        boolean isPastPosition(int offsetMs);
    }
    public interface VolumeListener {
        void setMuted(boolean muted);
        void setVolume(float volume);
    }

    private final Handler handler;
    private final Interpolator interpolator;
    /**
     * 0 when no ramp runs, 1 during the fadeIn ramp and 2 during the fadeOut ramp; fadeRunnable
     * stops rescheduling itself as soon as it reads 0.
     */
    private int state;
    private long startTime;
    private float startVolume;
    private float endVolume;
    private VolumeListener listener;
    private boolean gaplessEnabled;
    private boolean gaplessPlay;
    private boolean fadeEnabled;
    /**
     * fading, nearEnd and gaplessTriggered keep each end-of-track action from firing more than
     * once until reset clears them.
     */
    private boolean fading;
    private boolean nearEnd;
    private boolean gaplessTriggered;
    /**
     * Lead time in milliseconds before the track's end at which onProgress starts a cross-fade; it
     * is also the offset passed to the progress callback, and it is loaded with a default of 6000.
     */
    private int fadeDuration;
    private ProgressCallback callback;

    private final Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            // Keeps polling every 100 ms for as long as the callback reports true for the fade
            // lead time; the first false ends the loop.
            if (callback.isPastPosition(fadeDuration)) {
                handler.postDelayed(this, 100L);
            }
        }
    };

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (state == 0) {
                return;
            }
            // Clamped at zero so a clock reading earlier than startTime cannot give a negative
            // step.
            long elapsed = Math.max(0L, SystemClock.elapsedRealtime() - startTime);
            if (elapsed >= FADE_DURATION_MS) {
                float finalVolume = endVolume;
                listener.setVolume(finalVolume);
                // Only the fade-out ramp ends by calling setMuted(false); a finished fade-in just
                // leaves the volume at 1.
                if (state == 2) {
                    listener.setMuted(false);
                }
                state = 0;
                return;
            }
            // Example: 500 ms into a fade-out, MathUtil.lerp is given 1, 0 and 0.5; its result
            // then passes through AccelerateInterpolator, whose default curve squares its input,
            // and that squared value becomes the volume.
            float fraction = MathUtil.lerp(startVolume, endVolume, (float) elapsed / 1000.0f);
            listener.setVolume(interpolator.getInterpolation(fraction));
            handler.postDelayed(this, 100L);
        }
    };

    public FadeController(Handler handler) {
        this.handler = handler;
        this.interpolator = new AccelerateInterpolator();
        // gaplessEnabled mirrors the volume-fade preference and gates fadeIn and fadeOut, while
        // gaplessPlay and fadeEnabled gate the two branches of onProgress.
        this.gaplessEnabled = MusicPreferences.getInstance().isVolumeFade();
        this.gaplessPlay = MusicPreferences.getInstance().getBoolean("gapless_play", false);
        this.fadeEnabled = MusicPreferences.getInstance().getBoolean("fade_enable", false);
        this.fadeDuration = MusicPreferences.getInstance().getInt("fade_duration", 6000);
    }

    private void startProgressCheck() {
        // Removing first keeps a single polling loop queued even if crossFade invokes its callback
        // more than once.
        handler.removeCallbacks(progressChecker);
        handler.post(progressChecker);
    }

    public void fadeIn(boolean muted) {
        // With the preference off there is no ramp: the listener gets setMuted(true) and full
        // volume at once.
        if (!gaplessEnabled) {
            listener.setMuted(true);
            listener.setVolume(1.0f);
            return;
        }
        // A false argument cancels any running ramp and restores volume 1 before calling
        // setMuted(true).
        if (!muted) {
            if (state != 0) {
                state = 0;
                handler.removeCallbacks(fadeRunnable);
                listener.setVolume(1.0f);
            }
            listener.setMuted(true);
            return;
        }
        // A second call while already fading in leaves the running ramp and its start time alone;
        // a running fade-out ramp is removed and replaced.
        if (state != 1) {
            handler.removeCallbacks(fadeRunnable);
            state = 1;
            startVolume = 0.0f;
            endVolume = 1.0f;
            startTime = SystemClock.elapsedRealtime();
            listener.setMuted(true);
            // Volume is set to 0 before the first step is posted, so the ramp begins from silence.
            listener.setVolume(0.0f);
            handler.postDelayed(fadeRunnable, 100L);
        }
    }

    public void fadeOut(boolean muted) {
        if (!gaplessEnabled) {
            listener.setMuted(false);
            return;
        }
        if (!muted) {
            if (state != 0) {
                state = 0;
                handler.removeCallbacks(fadeRunnable);
                listener.setVolume(1.0f);
            }
            // muted is false on this path, so the listener receives setMuted(false).
            listener.setMuted(muted);
            return;
        }
        // Unlike fadeIn, no starting volume is pushed here; the first change reaches the listener
        // 100 ms later.
        if (state != 2) {
            handler.removeCallbacks(fadeRunnable);
            state = 2;
            startVolume = 1.0f;
            endVolume = 0.0f;
            startTime = SystemClock.elapsedRealtime();
            handler.postDelayed(fadeRunnable, 100L);
        }
    }

    public boolean isEnabled() {
        return gaplessEnabled;
    }

    public void reset() {
        // Clears the per-track flags so onProgress can act again on the next track.
        fading = false;
        nearEnd = false;
        gaplessTriggered = false;
    }

    public void onProgress(int position, int duration) {
        if (gaplessPlay) {
            // Example: with duration 180000 and position 178500, 1500 ms remain, so restoreCurrent
            // runs once; tracks of 2000 ms or less never trigger it.
            if (!gaplessTriggered && duration > 2000 && duration - position < 2000) {
                gaplessTriggered = true;
                AudioController.getInstance().restoreCurrent();
                return;
            }
        } else if (fadeEnabled && !fading && !nearEnd) {
            int fadeDuration = this.fadeDuration;
            // Example: with fadeDuration 6000 and duration 180000, fadeStart is 174000, and a
            // cross-fade starts for any position from 174000 to 176000; positions reported only
            // after that window do not start it.
            if (duration > fadeDuration) {
                int fadeStart = duration - fadeDuration;
                if (position >= fadeStart && position <= fadeStart + 2000) {
                    fading = true;
                    FadeController controller = this;
                    // progressChecker polling starts only once crossFade calls back.
                    AudioController.getInstance().crossFade(() -> controller.startProgressCheck());
                    return;
                }
            }
        }
    }

    public void checkNearEnd(int position, int duration) {
        if (!fadeEnabled) {
            return;
        }
        // Recomputed on every call, so nearEnd can also return to false, for example after a seek
        // back; while it is true, onProgress starts no cross-fade.
        nearEnd = position >= duration - fadeDuration;
    }

    public void setFadeDuration(int durationMs) {
        // Values under 1000 are raised to 1000; for example, 500 stores 1000 in fadeDuration. The
        // preference check compares the raw argument, but the value written is the clamped one.
        fadeDuration = Math.max(1000, durationMs);
        if (durationMs != MusicPreferences.getInstance().getInt("fade_duration", 6000)) {
            MusicPreferences.getInstance().putInt("fade_duration", fadeDuration);
        }
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        // The preference is written only when the value differs from the stored one.
        if (enabled != MusicPreferences.getInstance().getBoolean("fade_enable", false)) {
            MusicPreferences.getInstance().putBoolean("fade_enable", enabled);
        }
        // Fade and gapless play exclude each other; the mutual call always passes false, and false
        // does not call back, so the recursion stops after one step.
        if (fadeEnabled) {
            setGaplessPlay(false);
        }
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setGaplessPlay(boolean enabled) {
        gaplessPlay = enabled;
        if (enabled != MusicPreferences.getInstance().getBoolean("gapless_play", false)) {
            MusicPreferences.getInstance().putBoolean("gapless_play", enabled);
        }
        if (gaplessPlay) {
            setFadeEnabled(false);
        }
    }

    public void setEnabled(boolean enabled) {
        gaplessEnabled = enabled;
        if (enabled != MusicPreferences.getInstance().isVolumeFade()) {
            MusicPreferences.getInstance().setVolumeFade(enabled);
        }
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void cancelFade() {
        // Stops a ramp and restores full volume without calling setMuted, unlike the end of a
        // fade-out ramp.
        if (state != 0) {
            handler.removeCallbacks(fadeRunnable);
            listener.setVolume(1.0f);
            state = 0;
        }
    }
}
