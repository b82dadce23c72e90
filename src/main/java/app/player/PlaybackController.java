/*
 * Starts and pauses the first video engine's player (VideoBassPlayer, its listener), at once or
 * with a fade of the player's master volume. VideoBassPlayer calls the same methods to pause a
 * playing item (VideoController.pause and pauseWithoutSlide) and to start one that is not playing
 * (VideoController.play, a new source), so each call switches: a playing player is paused and any
 * other is started. The fading forms raise the volume from 0 after a start and lower it to 0 before
 * a pause, over the fade duration. VideoBassPlayer takes the audio forms for audio items; nothing
 * its callers read tells them apart from the others, so they act alike.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class PlaybackController {

    private static final long FADE_STEP_MS = 50L;

    private final PlaybackListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int fadeDuration;
    private Runnable fade;
    private boolean fadingOut;

    public PlaybackController(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void play() {
        toggle(false);
    }

    public void playAudio() {
        toggle(false);
    }

    public void playWithFade() {
        toggle(true);
    }

    public void playAudioWithFade() {
        toggle(true);
    }

    private void toggle(boolean withFade) {
        // A call during a fade-out undoes that pause: the player plays on.
        boolean pausing = !cancelFade() && listener.isPlaying();
        if (!withFade || fadeDuration <= 0) {
            if (pausing) {
                listener.pause();
            } else {
                listener.play();
            }
            return;
        }
        if (!pausing) {
            listener.play();
            listener.setMasterVolume(0f);
        }
        startFade(pausing);
    }

    /** Stops a running fade at full volume; true when it was a fade-out. */
    private synchronized boolean cancelFade() {
        if (fade == null) {
            return false;
        }
        handler.removeCallbacks(fade);
        fade = null;
        listener.setMasterVolume(1f);
        return fadingOut;
    }

    private synchronized void startFade(final boolean fadeOut) {
        final long start = SystemClock.elapsedRealtime();
        fadingOut = fadeOut;
        fade = new Runnable() {
            @Override
            public void run() {
                synchronized (PlaybackController.this) {
                    if (fade != this) {
                        return;
                    }
                    float done = Math.min(1f, (SystemClock.elapsedRealtime() - start) / (float) fadeDuration);
                    listener.setMasterVolume(fadeOut ? 1f - done : done);
                    if (done < 1f) {
                        handler.postDelayed(this, FADE_STEP_MS);
                        return;
                    }
                    fade = null;
                }
                if (fadeOut) {
                    listener.pause();
                    listener.setMasterVolume(1f);
                }
            }
        };
        handler.post(fade);
    }

    /** The player that this controller starts and pauses. */
    public interface PlaybackListener {
        void play();

        void pause();

        void setMasterVolume(float volume);

        boolean isPlaying();
    }
}
