/*
 * Draws a square image, with an optional smaller foreground drawable on top, spinning around its
 * own center, and an optional circular shadow behind it. An ObjectAnimator drives the public
 * degrees property through setDegrees, and onDraw applies that angle to the canvas. The animator
 * runs only while rotation is enabled, the view is attached, and both the view and its window are
 * visible. Every lifecycle callback and setRotateEnabled go through updateAnimationState, which
 * pauses and resumes the spin and keeps the play time in savedPlayTime. updateRects derives
 * imageRect and foregroundRect from the view size, the padding and the mode flags, and onDraw only
 * reads them.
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

import util.StringUtils;

import app.equalizer2.Music;

import util.DrawableUtils;

import app.core2.AppLog;
import app.core2.ViewUtils;

public class RotationalView extends AppCompatImageView {

    /**
     * One pass from 0 to 359 degrees takes 20000 ms, about 17.95 degrees per second, and with
     * infinite repeat the angle wraps back to 0 each cycle.
     */
    private static final int CYCLE = 20 * 1000; // milliseconds
    public float degrees;
    /**
     * Fraction of the smaller padded side that the image uses in normal mode; the constructor
     * always replaces the initial 1 with 0.92 or 0.82.
     */
    public float defaultFactor = 1f;
    /**
     * Used instead of defaultFactor while effectMode is true, and in that mode the shadow size
     * reduction is skipped.
     */
    public final float effectScale = 0.7f;
    public Drawable imageDrawable;
    public Drawable foregroundDrawable;
    public final Rect imageRect = new Rect();
    public final Rect foregroundRect = new Rect();

    public boolean effectMode = false;
    public final ObjectAnimator rotationAnimator;
    public boolean rotateEnabled;
    /**
     * Play time captured when the animator is paused, so a resume continues at the same angle
     * instead of jumping back to 0.
     */
    public long savedPlayTime;
    public boolean attachedToWindow;
    public boolean showShadow = false;
    public boolean shadowStroke = false;
    public final Paint shadowPaint;
    public final int shadowOffset;
    /**
     * Size of foregroundRect relative to imageRect on both axes; the foreground always stays
     * centered on the image.
     */
    public float foregroundFactor = 0.6F;

    public Object displayConfig;


    public RotationalView(Context context) {
        this(context, null);
    }

    public RotationalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The property name "degrees" makes the animator call setDegrees by reflection, which is
        // why that setter carries @Keep.
        rotationAnimator = ObjectAnimator.ofFloat(this, "degrees", 0f, 359f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setDuration(CYCLE);
        shadowOffset = ViewUtils.dpToPx(context, 5f);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shadow color is fixed here from the dark mode check; setShadowColor can replace it
        // later.
        shadowPaint.setColor(StringUtils.isDarkMode() ? 0x262B2B2B : 0x26FFFFFF);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The view has no size yet, so the updateRects call inside returns early and only the flag
        // takes effect.
        setShowShadow(true);

        // The larger side in pixels is converted to dp so the choice does not depend on density;
        // for example, 1920 px at density 3 gives 640 dp, which picks 0.92.
        int max = ViewUtils.getLargerSide(context, true);
        float widthDp = max / context.getResources().getDisplayMetrics().density;
        if (widthDp < 650) {
            defaultFactor = 0.92f;
        } else {
            defaultFactor = 0.82f;
        }
    }

    public final void updateAnimationState() {
        // All four conditions must hold, and losing any one of them pauses the spin, so a detached
        // or hidden view never keeps the animator running.
        boolean shouldAnimate = rotateEnabled && attachedToWindow && getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE;
        if (!shouldAnimate) {
            if (rotationAnimator != null && rotationAnimator.isRunning()) {
                // The play time must be read before cancel; for example, pausing 5000 ms into a
                // cycle saves 5000 and leaves the image near 89.75 degrees.
                savedPlayTime = rotationAnimator.getCurrentPlayTime();
                rotationAnimator.cancel();
            }
        } else {
            if (rotationAnimator != null && !rotationAnimator.isRunning()) {
                // Seeking before start makes the animator continue from the saved time rather than
                // restart at 0 degrees.
                rotationAnimator.setCurrentPlayTime(savedPlayTime);
                rotationAnimator.start();
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is updated before updateAnimationState so that the check sees the new
        // attachment state.
        attachedToWindow = true;

        updateAnimationState();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;

        updateAnimationState();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimationState();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimationState();
    }

    /**
     * The drawable goes into this class's own field and is never passed to the superclass, so only
     * the onDraw below paints it, inside the rotated canvas; getDrawable returns the same field.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        this.imageDrawable = drawable;
        postInvalidate();
    }

    /**
     * Restarts the rotation from zero when a different item is shown.
     */
    public final void setMusic(Object displayConfig) {
        // displayConfig must not be null, because equals is called on it; an equal item leaves the
        // current angle untouched.
        if (!displayConfig.equals(this.displayConfig)) {
            this.displayConfig = displayConfig;
            if (rotationAnimator != null) {
                if (rotationAnimator.isRunning()) {
                    // Cancelling and then starting restarts a running animator from its beginning,
                    // so the new item begins spinning from 0 degrees at once.
                    rotationAnimator.cancel();
                    rotationAnimator.start();
                    return;
                }
                // While paused, clearing the saved time makes the next resume start at 0, and
                // resetting the angle now draws the still image unrotated.
                savedPlayTime = 0L;
                setDegrees(0.0F);
            }
        }
    }


    public void setForegroundDrawable(int resId) {
        setForegroundDrawable(DrawableUtils.loadDrawable(getContext(), resId));
    }

    public void setForegroundDrawable(Drawable foregroundDrawable) {
        this.foregroundDrawable = foregroundDrawable;
        postInvalidate();
    }

    /**
     * Non-positive sizes are ignored and leave the previous rects in place. Example: 1000x1000
     * with no padding, normal mode, defaultFactor 0.92, shadow on and shadowOffset 15 px gives
     * size 920, then (int)(920 - 15 + 0.5) = 905; the foreground is (int)(905 * 0.6) = 543 px
     * square, centered on the image.
     */
    public final void updateRects(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        int availableWidth = w - getPaddingLeft() - getPaddingRight();
        int availableHeight = h - getPaddingTop() - getPaddingBottom();
        int size = Math.min(availableWidth, availableHeight);
        if (effectMode) {
            size = (int) (size * effectScale);
        } else {
            size = (int) (size * defaultFactor);
            if (showShadow) {
                // The shadow reaches shadowOffset beyond the image edge, so the image shrinks by
                // that amount to leave room for it.
                size = (int) (size - shadowOffset + 0.5f);
            }
        }
        // A factor or offset that drives size to 0 or below keeps the old rects instead of setting
        // an empty image area.
        if (size <= 0) {
            return;
        }
        imageRect.set(0, 0, size, size);
        imageRect.offsetTo(a3_2.e(availableWidth, size, 2, getPaddingLeft()), a3_2.e(availableHeight, size, 2, getPaddingTop()));
        int width = (int) (imageRect.width() * foregroundFactor);
        int height = (int) (imageRect.height() * foregroundFactor);
        foregroundRect.set(0, 0, width, height);
        foregroundRect.offsetTo(imageRect.centerX() - foregroundRect.width() / 2, imageRect.centerY() - foregroundRect.height() / 2);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRects(w, h);
    }



    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Rotating around the image center turns shadow, image and foreground together; the shadow
        // is a circle, so rotation does not change how it looks.
        canvas.rotate(degrees, imageRect.centerX(), imageRect.centerY());
        if (!effectMode && showShadow) {
            if (imageDrawable != null) {
                // Both branches put the outer shadow edge at half the width plus shadowOffset.
                // With width 905 and offset 15, fill mode uses radius 467.5, while stroke mode
                // uses radius 460 with a 15 px stroke that reaches 460 + 7.5 = 467.5.
                float radius = shadowStroke ? (imageRect.width() + shadowOffset) / 2f : imageRect.width() / 2f + shadowOffset;
                canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), radius, shadowPaint);
            }
        }

        if (imageDrawable != null) {
            imageDrawable.setBounds(imageRect);
            // An exception from a drawable is caught, so the rest of the frame, including the
            // foreground, is still drawn.
            try {
                imageDrawable.draw(canvas);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
        if (foregroundDrawable != null) {
            foregroundDrawable.setBounds(foregroundRect);
            try {
                foregroundDrawable.draw(canvas);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
        canvas.restore();
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        // A repeated call with the same value returns early without touching the animator.
        if (this.rotateEnabled == rotateEnabled) {
            return;
        }
        this.rotateEnabled = rotateEnabled;

        updateAnimationState();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the superclass measure normally; the second forces a square of the
        // smaller side, so 400x300 becomes 300x300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    /**
     * The animator calls this every frame, and invalidating only when the value changes avoids
     * redundant redraws.
     */
    @Keep
    public void setDegrees(float degrees) {
        if (this.degrees != degrees) {
            this.degrees = degrees;
            postInvalidate();
        }
    }

    @Override
    public Drawable getDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int resId) {
        setImageDrawable(DrawableUtils.loadDrawable(getContext(), resId));
    }

    public void setEffectMode(boolean effectMode) {
        this.effectMode = effectMode;
        // Switching mode changes the size formula, so the rects are rebuilt before the redraw.
        updateRects(getWidth(), getHeight());
        postInvalidate();
    }


    public void setDefaultFactor(float factor) {
        defaultFactor = factor;
        updateRects(getWidth(), getHeight());
        postInvalidate();
    }

    public void setShadowPaintIsStroke(boolean stroke) {
        shadowStroke = stroke;
        // In stroke mode the stroke width equals shadowOffset, which is what the stroke-mode
        // radius in onDraw accounts for.
        shadowPaint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        if (stroke) {
            shadowPaint.setStrokeWidth(shadowOffset);
        }
        postInvalidate();
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        updateRects(getWidth(), getHeight());
        postInvalidate();
    }

    public void setForegroundFactor(float foregroundFactor) {
        this.foregroundFactor = foregroundFactor;
        updateRects(getWidth(), getHeight());
        postInvalidate();
    }

    public void setShadowColor(int color) {
        this.shadowPaint.setColor(color);
        postInvalidate();
    }

}
