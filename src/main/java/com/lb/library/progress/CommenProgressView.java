/*
 * Shows a drawable that spins endlessly about its own centre while the view is attached to a
 * window. Each attach builds the rotation from the current duration, interpolator and repeat mode
 * fields. A setter therefore takes effect only at the next attach, and until setAnimationDuration
 * is called the duration stays 0.
 */
package com.lb.library.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class CommenProgressView extends AppCompatImageView {
    private int animationDuration;
    private Interpolator animationInterpolator;
    private int animationRepeatMode;

    public CommenProgressView(Context context) {
        this(context, null);
    }

    public CommenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    private Animation createRotateAnimation() {
        // Both pivots are 0.5 relative to the view itself, so it turns about its centre. Ending at
        // 359 rather than 360 keeps the last frame from matching the first frame of the next
        // repeat.
        final Animation animation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(animationDuration);
        animation.setInterpolator(animationInterpolator);
        animation.setFillAfter(false);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(animationRepeatMode);
        return animation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any animation still set, so each attach starts a fresh rotation built from the
        // current field values.
        clearAnimation();
        startAnimation(createRotateAnimation());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite rotation before the view leaves the window.
        clearAnimation();
        super.onDetachedFromWindow();
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        animationInterpolator = interpolator;
    }

    public void setAnimationRepeatMode(int repeatMode) {
        animationRepeatMode = repeatMode;
    }

    public void setProgressDrawable(Drawable drawable) {
        // A null drawable is ignored and the current image stays.
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }
}
