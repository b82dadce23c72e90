/*
 * Drives each star's intro highlight. The star is marked selected while its scale animation runs
 * and cleared when it ends, and the end of the fifth star's animation starts the repeating pulse
 * on the hint view. Nothing happens once the user has touched a star.
 */
package dialog2;

import android.view.animation.Animation;

import util.AnimationEndListener;

class PulseListener extends AnimationEndListener {
    final StarPulse pulse;

    PulseListener(StarPulse pulse) {
        this.pulse = pulse;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // touched is set by StarRater.onClick before it applies the user's selection, so returning
        // here keeps the intro animation from overwriting that selection.
        if (pulse.starRater.touched) {
            return;
        }
        pulse.view.setSelected(false);
        /*如果是第五个星星View,那么做脉冲动画*/
        int index = pulse.starRater.getStarIndex(pulse.view);
        // Index 4 is the fifth star. The hint view has no index tag, so its own animation end gets
        // -1 and never starts the pulse.
        if (index == 4) {
            pulse.starRater.hintView.startAnimation(pulse.starRater.createPulseAnimation());
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (pulse.starRater.touched) {
            return;
        }
        pulse.view.setSelected(true);
    }
}
