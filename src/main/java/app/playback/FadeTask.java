/*
 * Runnable that starts or pauses a FadeAnimator's player, selected by type: 0 fades in, 1 starts
 * at once, 2 fades out, and any other type pauses at once. Every branch first cancels the owner's
 * running fades, so two animators never drive the volume together. With animated off, the fading
 * types act like the immediate ones.
 */
package app.playback;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class FadeTask implements Runnable {
    public final int type;
    public final FadeAnimator owner;

    public FadeTask(FadeAnimator owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                FadeAnimator.cancelAnimators(this.owner);
                if (this.owner.animated) {
                    FadeAnimator fader = this.owner;
                    // Volume climbs from 0 to 1 over 1.5 seconds; playback itself begins in the
                    // owner's onAnimationStart, and every frame writes the new volume.
                    fader.fadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    fader.fadeInAnimator.setDuration(1500L);
                    fader.fadeInAnimator.setInterpolator(new AccelerateInterpolator());
                    fader.fadeInAnimator.addUpdateListener(fader);
                    fader.fadeInAnimator.addListener(fader);
                    fader.fadeInAnimator.start();
                } else {
                    this.owner.player.startPlay();
                }
                break;
            case 1:
                FadeAnimator.cancelAnimators(this.owner);
                this.owner.player.startPlay();
                break;
            case 2:
                FadeAnimator.cancelAnimators(this.owner);
                if (this.owner.animated) {
                    FadeAnimator fader = this.owner;
                    // Volume falls from 1 to 0 over 1.5 seconds, and the owner pauses the player
                    // only when this animator ends.
                    fader.fadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                    fader.fadeOutAnimator.setDuration(1500L);
                    fader.fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
                    fader.fadeOutAnimator.addUpdateListener(fader);
                    fader.fadeOutAnimator.addListener(fader);
                    fader.fadeOutAnimator.start();
                } else {
                    this.owner.player.pausePlay();
                }
                break;
            default:
                FadeAnimator.cancelAnimators(this.owner);
                this.owner.player.pausePlay();
        }
    }
}
