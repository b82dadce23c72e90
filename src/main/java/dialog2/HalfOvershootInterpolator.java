/*
 * Interpolator that rises linearly from 0 to 1 over the first half, then falls linearly to -0.5 at
 * input 1; for example, 0.75 gives 0.25.
 */
package dialog2;

import android.view.animation.Interpolator;

/**
 * 前半段线性上升到 1，后半段线性回落的插值器
 */
public class HalfOvershootInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return input / 0.5f;
        } else {
            return -1.5f * ((input - 0.5f) / 0.5f) + 1f;
        }
    }
}
