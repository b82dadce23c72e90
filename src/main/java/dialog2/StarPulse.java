/*
 * Runs a star's intro animation after its posted delay. Unless the user has already touched a
 * star, the view scales from 1.0 to 1.5 around its center over the given duration with a
 * half-overshoot interpolator. PulseListener handles the selected highlight and the follow-up
 * pulse.
 */
package dialog2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class StarPulse implements Runnable {
    final StarRater starRater;
    final int duration;
    final View view;

    StarPulse(StarRater starRater, int duration, View view) {
        this.starRater = starRater;
        this.duration = duration;
        this.view = view;
    }

    @Override
    public void run() {
        // Skipping after a touch stops delayed stars from animating over the user's choice.
        if (starRater.touched) {
            return;
        }
        Animation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new HalfOvershootInterpolator());
        anim.setDuration(duration);
        anim.setAnimationListener(new PulseListener(this));
        view.startAnimation(anim);
    }
}
