/*
 * Animator update listener whose job is picked by kind. Kind 5 moves the note icons of a
 * PlayThemeImageView09: the animated fraction, passed through the view's cycle interpolator, lifts
 * each note by up to noteAmplitude and tilts it by the same share of its maximum angle.
 */
package anim;

import android.animation.ValueAnimator;

import com.prisario.music.view.PlayThemeImageView09;

public final class FrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public FrameUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 5) {
            PlayThemeImageView09 view = (PlayThemeImageView09) target;
            float value = view.noteInterpolator.getInterpolation(animation.getAnimatedFraction());
            for (int i = 0; i < view.noteCount; i++) {
                view.noteOffsets[i] = value * view.noteAmplitude;
                view.notePhases[i] = value;
            }
            view.postInvalidate();
        }
    }
}
