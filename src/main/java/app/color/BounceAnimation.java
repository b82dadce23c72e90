/*
 * Plays a scale bounce on a view through one lazily created shared instance. It owns a single
 * ScaleAnimation that grows from half to full size about the view's centre over one second, timed
 * by an elastic curve.
 */
package app.color;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import app.util4.ViewUtils;

public class BounceAnimation {

    private volatile static BounceAnimation instance;
    /**
     * Every call to startBounce reuses this one animation object. The 0.5 relative-to-self pivots
     * keep the view centred while it scales.
     */
    private final ScaleAnimation animation = new ScaleAnimation(0.5F, 1, 0.5F, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

    public static class ElasticInterpolator implements Interpolator {

        private final float period;

        public ElasticInterpolator(float period) {
            this.period = period;
        }

        // Damped sine wave that overshoots and settles at 1.
        @Override
        public float getInterpolation(float input) {
            // With the period 0.4 used by this class, input 0 gives sin(-π/2)+1 = 0, and input 1
            // gives 2^-10·sin(4.5π)+1 ≈ 1.001.
            return (float) (Math.pow(2, -10 * input)
                    * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        }

    }

    private BounceAnimation() {
        animation.setDuration(1000);
        animation.setInterpolator(new ElasticInterpolator(0.4F));
        animation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance
     * without taking the lock.
     */
    public static BounceAnimation getInstance() {
        if (instance == null) {
            synchronized (BounceAnimation.class) {
                if (instance == null) {
                    instance = new BounceAnimation();
                }
            }
        }
        return instance;
    }

    public void startBounce(View view) {
        Drawable drawable = view.getBackground();
        ViewUtils.setBackground(view, null);
        // Cancels any bounce still running so the shared animation starts over from half size. The
        // background is removed before the start and restored afterwards.
        view.clearAnimation();
        view.startAnimation(animation);
        ViewUtils.setBackground(view, drawable);
    }
}
