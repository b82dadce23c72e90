/*
 * Listens to the fade animators built by FadeTask and turns their progress into player volume and
 * start or pause calls. Each frame copies the animated value into the track holder's volume under
 * the holder's lock and asks the controller to apply it. The start of the fade-in starts playback,
 * and the end of the fade-out pauses it.
 */
package app.playback;

import android.animation.Animator;
import android.animation.ValueAnimator;

import app.player.PlayerController;
import app.player.PlayerHost;
import app.player.TrackHolder;

public final class FadeAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    public PlayerHost player;
    public boolean animated;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (animator == this.fadeOutAnimator) {
            this.player.pausePlay();
        }

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (animator == this.fadeInAnimator) {
            this.player.startPlay();
        }

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float volume = (Float) animator.getAnimatedValue();
        TrackHolder holder = (TrackHolder) this.player.trackHolder;
        synchronized (holder) {
            holder.volume = volume;
        }

        ((PlayerController) this.player.controller).updateVolume();
    }

    /**
     * Listeners are removed before cancel, because cancelling a ValueAnimator still reports an
     * end, and a cancelled fade-out would otherwise pause playback. The fields are nulled, so
     * later identity checks in the callbacks never match a discarded animator.
     */
    public static void cancelAnimators(final FadeAnimator fader) {
        if (fader.fadeInAnimator != null) {
            fader.fadeInAnimator.removeAllUpdateListeners();
            fader.fadeInAnimator.removeAllListeners();
            fader.fadeInAnimator.cancel();
            fader.fadeInAnimator = null;
        }

        if (fader.fadeOutAnimator != null) {
            fader.fadeOutAnimator.removeAllUpdateListeners();
            fader.fadeOutAnimator.removeAllListeners();
            fader.fadeOutAnimator.cancel();
            fader.fadeOutAnimator = null;
        }

    }
}
