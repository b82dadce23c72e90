/*
 * An image view that draws its drawable as a centred square, optionally over a circular shadow,
 * and spins it without stopping while rotation is enabled. An ObjectAnimator drives the degrees
 * property through setDegrees. updateAnimation starts or pauses it whenever attachment, view or
 * window visibility, or rotateEnabled changes, and keeps the play time so a paused spin picks up
 * where it stopped. updateBounds recomputes the square drawBounds from size, padding, effectMode
 * and showShadow, and onDraw rotates the canvas about its centre before drawing the shadow and the
 * image. updateModel resets or restarts the spin when a different Music item is set.
 */
package com.prisario.music.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.internal.play_billing.a3_2;

import util.DrawableUtils;
import app.equalizer2.Music;
import app.core2.AppLog;
import app.core2.ViewUtils;

public class RotationalImageView extends AppCompatImageView {
    public final Rect drawBounds;
    public final ObjectAnimator rotateAnimator;
    public final Paint shadowPaint;
    /**
     * Normal mode draws the image at 95% of the available square; effect mode uses all of it.
     */
    public final float innerScale;
    public final float outerScale;
    public final int shadowWidth;
    public Drawable currentDrawable;
    public boolean attached;
    public boolean rotateEnabled;
    public boolean effectMode;
    public boolean showShadow;
    public boolean shadowStroke;
    /**
     * Current rotation in degrees. The animator sets it, and onDraw uses it to rotate the canvas
     * about the centre of drawBounds.
     */
    public float degrees;
    public Object model;
    /**
     * Play position saved when the spin pauses; updateAnimation seeks to it on resume, and a model
     * change clears it.
     */
    public long pausedPlayTime;

    public RotationalImageView(Context context) {
        this(context, null);
    }

    public RotationalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerScale = 0.95F;
        outerScale = 1.0F;
        effectMode = false;
        showShadow = false;
        shadowStroke = false;
        drawBounds = new Rect();
        // The animator finds setDegrees by reflection from the property name, which is why that
        // setter carries @Keep. One turn takes 20 seconds at constant speed.
        rotateAnimator = ObjectAnimator.ofFloat(this, "degrees", 0.0F, 359.0F);
        ObjectAnimator animator = rotateAnimator;
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        // -1 is ObjectAnimator.INFINITE, so the spin loops until cancelled.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(20000L);
        shadowWidth = ViewUtils.dpToPx(context, 5.0F);
        shadowPaint = new Paint(1);
        shadowPaint.setColor(654311423);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    public final void updateAnimation() {
        boolean visible = getVisibility() == View.VISIBLE && getWindowVisibility() == View.VISIBLE;
        boolean enabled = rotateEnabled;
        ObjectAnimator animator = rotateAnimator;
        // Spins only when all four conditions hold, and each one calls this method when it
        // changes, so the animator follows them.
        if (enabled && attached && visible) {
            if (animator != null && !animator.isRunning()) {
                animator.setCurrentPlayTime(pausedPlayTime);
                animator.start();
            }
        } else if (animator != null && animator.isRunning()) {
            // The play time must be read before cancel, so the next start can seek back to it.
            pausedPlayTime = animator.getCurrentPlayTime();
            animator.cancel();
        }

    }

    /**
     * Ignores sizes of zero or less, so drawBounds keeps its last value until a real size arrives.
     */
    public final void updateBounds(int width, int height) {
        if (width > 0 && height > 0) {
            width -= (getPaddingLeft() + getPaddingRight());
            height -= (getPaddingTop() + getPaddingBottom());
            int size = Math.min(width, height);
            float scaled;
            if (effectMode) {
                scaled = (float) size * outerScale;
                size = (int) scaled;
            } else {
                size = (int) ((float) size * innerScale);
                if (showShadow) {
                    // With a shadow, the image shrinks by one shadow width to leave room for the
                    // ring. For example, a 200px square gives 190, and with a 10px shadow 190 +
                    // 0.5 - 10 = 180.5, which truncates to 180.
                    scaled = (float) size + 0.5F - shadowWidth;
                    size = (int) scaled;
                }
            }

            if (size > 0) {
                drawBounds.set(0, 0, size, size);
                drawBounds.offsetTo(a3_2.e(width, size, 2, getPaddingLeft()), a3_2.e(height, size, 2, getPaddingTop()));
            }
        }

    }

    public final void updateModel(Object model) {
        // The new model must not be null. Setting an equal model leaves the spin as it is.
        if (!model.equals(this.model)) {
            this.model = model;
            ObjectAnimator animator = rotateAnimator;
            if (animator != null) {
                // A running animation restarts from the beginning; a stopped one is reset to zero
                if (animator.isRunning()) {
                    animator.cancel();
                    animator.start();
                    return;
                }
                pausedPlayTime = 0L;
                setDegrees(0.0F);
            }
        }
    }

    /**
     * Returns the drawable kept by this class; setImageDrawable here does not pass it to
     * ImageView.
     */
    @Override
    public Drawable getDrawable() {
        return currentDrawable;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateAnimation();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float rotation = degrees;
        float centerX = (float) drawBounds.centerX();
        float centerY = (float) drawBounds.centerY();
        canvas.rotate(rotation, centerX, centerY);
        // The shadow is drawn only outside effect mode and matches the reduced size that
        // updateBounds left for it.
        if (!effectMode && showShadow) {
            rotation = (float) drawBounds.centerX();
            centerX = (float) drawBounds.centerY();
            if (shadowStroke) {
                // In stroke mode the circle is centred half a shadow width outside the image. For
                // example, width 180 and shadow 10 give radius 95, so a 10px stroke covers 90 to
                // 100 and rings the image's edge.
                centerY = drawBounds.width();
                centerY = (centerY + (float) shadowWidth) / 2.0F;
            } else {
                // In fill mode the disc reaches a full shadow width past the image. For example,
                // 10 + 180 / 2 = 100.
                centerY = (float) shadowWidth + drawBounds.width() / 2.0F;
            }

            canvas.drawCircle(rotation, centerX, centerY, shadowPaint);
        }

        if (currentDrawable != null) {
            currentDrawable.setBounds(drawBounds);
            // A failure while drawing the image is caught, so the rest of the frame is still
            // drawn.
            try {
                currentDrawable.draw(canvas);
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            }
        }
        canvas.restore();

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Remeasures as a square using the smaller of the two measured sides.
        size = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateBounds(width, height);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    @Keep
    public void setDegrees(float value) {
        if (degrees != value) {
            degrees = value;
            this.postInvalidate();
        }

    }

    /**
     * Effect mode changes the image size, so the bounds are recomputed at once from the current
     * size.
     */
    public void setEffectMode(boolean enabled) {
        effectMode = enabled;
        updateBounds(getWidth(), getHeight());
        this.postInvalidate();
    }

    public void setImageDrawable(int resId) {
        setImageDrawable(DrawableUtils.getDrawable(getContext(), resId));
    }

    /**
     * The drawable is only kept here and painted by this class's onDraw, which is what lets it
     * rotate with the canvas.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        currentDrawable = drawable;
        this.postInvalidate();
    }

    public void setRotateEnabled(boolean enabled) {
        if (rotateEnabled != enabled) {
            rotateEnabled = enabled;
            updateAnimation();
        }
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        this.postInvalidate();
    }

    /**
     * In stroke mode the ring is one shadow width thick, which the stroke radius in onDraw
     * assumes.
     */
    public void setShadowPaintIsStroke(boolean stroke) {
        shadowStroke = stroke;
        Paint.Style style;
        if (stroke) {
            style = Paint.Style.STROKE;
        } else {
            style = Paint.Style.FILL;
        }

        shadowPaint.setStyle(style);
        if (stroke) {
            shadowPaint.setStrokeWidth((float) shadowWidth);
        }

        this.postInvalidate();
    }

    public void setShowShadow(boolean show) {
        showShadow = show;
        updateBounds(getWidth(), getHeight());
        this.postInvalidate();
    }
}
