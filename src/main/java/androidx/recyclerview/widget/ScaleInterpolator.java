/*
 * Interpolators of the scale animations, picked by kind: 8 is the emoji pop of the rating stars,
 * which shrinks to half over the first half and grows back to full size over the second; 10 is the
 * pulse of a pressed view, a damped sine that overshoots and settles at 1 (period 0.4). Any other
 * kind is linear.
 */
package androidx.recyclerview.widget;

import android.view.animation.Interpolator;

public final class ScaleInterpolator implements Interpolator {
    public final int kind;

    public ScaleInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float input) {
        switch (kind) {
            case 8:
                if (input < 0.5f) {
                    return 1.0f - 0.5f * (input / 0.5f);
                }
                return 0.5f + 0.5f * ((input - 0.5f) / 0.5f);
            case 10:
                return (float) (Math.pow(2, -10 * input) * Math.sin((input - 0.4f / 4) * (2 * Math.PI) / 0.4f) + 1);
            default:
                return input;
        }
    }
}
