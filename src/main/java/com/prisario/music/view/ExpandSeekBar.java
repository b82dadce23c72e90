/*
 * Widens a seek bar's track while the user drags along it and shrinks it back on release.
 * onTouchEvent starts an animation once movement along the bar passes the touch slop, and each
 * frame goes through setTargetSize. For a LayerDrawable track only targetSize changes, and
 * onDrawProgress grows the background and progress layers around the real track bounds. For other
 * tracks trackSize itself changes and the superclass layout is rerun through updateSize. baseSize
 * holds the first positive trackSize seen and is the size the track returns to on release.
 */
package com.prisario.music.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import app.core2.ViewUtils;

public class ExpandSeekBar extends SeekBar {
    /**
     * The touch-down point; movement along the bar is measured from here to detect the start of a
     * drag.
     */
    public float downX, downY;
    public boolean dragging;
    /**
     * True from the start of a drag until up or cancel; onDrawIndicator draws nothing during that
     * time.
     */
    public boolean expanding;
    /**
     * The thickness a LayerDrawable track is drawn at. onDrawProgress takes its own path only when
     * this is larger than the current track thickness.
     */
    public int targetSize;
    public final Rect progressBounds = new Rect();
    public final Rect indicatorBounds = new Rect();
    public ValueAnimator sizeAnimator;
    public final int touchSlop;
    public static final int defaultValue = 0;
    public int baseSize;
    /**
     * Set once baseSize has been taken from a positive trackSize, so later trackSize changes made
     * by setTargetSize never overwrite it.
     */
    public boolean sizeInitialized;

    public ExpandSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (trackSize > 0) {
            baseSize = trackSize;
            sizeInitialized = true;
            targetSize = trackSize;
        }
    }

    @Override
    public final void onDrawProgress(Canvas canvas) {
        // Only a LayerDrawable track whose targetSize is above the current thickness takes this
        // path; anything else is drawn by the superclass. Before layout, trackBounds is empty and
        // getBaseSize() is used as the thickness.
        if (trackDrawable instanceof LayerDrawable && targetSize > (trackBounds.isEmpty() ? getBaseSize() : (vertical ? trackBounds.width() : trackBounds.height()))) {
            LayerDrawable layerDrawable = (LayerDrawable) trackDrawable;
            Drawable progressDrawable, progressBackground;
            Rect rect = this.progressBounds;
            rect.set(trackBounds);
            int currentSize = trackBounds.isEmpty() ? getBaseSize() : (vertical ? trackBounds.width() : trackBounds.height());
            // The extra thickness is split across both sides, with the odd pixel on the far side.
            // For example, delta 7 adds 3 on the top or left and 4 on the bottom or right.
            int delta = targetSize - currentSize;
            if (delta > 0) {
                if (vertical) {
                    rect.left -= delta / 2;
                    rect.right += delta - delta / 2;
                } else {
                    rect.top -= delta / 2;
                    rect.bottom += delta - delta / 2;
                }
            }
            progressBackground = layerDrawable.findDrawableByLayerId(android.R.id.background);
            if (progressBackground != null) {
                progressBackground.setBounds(rect);
                progressBackground.draw(canvas);
            }
            progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (progressDrawable == null) return;
            progressDrawable.setState(isEnabled() ? ViewUtils.enabledStateSet : ViewUtils.disabledStateSet);
            if (progressDrawable instanceof ClipDrawable) {
                progressDrawable.setBounds(rect);
                // ClipDrawable levels run from 0 to 10000. Progress 30 of max 120 gives level
                // 2500, and max of 0 or less gives level 0 with no division.
                progressDrawable.setLevel(max <= 0 ? 0 : (int) (progress * 10000.0f / max));
            } else {
                // Other progress drawables keep the extent along the bar from the superclass's
                // progressRect and take only the widened thickness across it.
                Rect indicatorRect = indicatorBounds;
                indicatorRect.set(progressRect);
                if (vertical) {
                    indicatorRect.left = rect.left;
                    indicatorRect.right = rect.right;
                } else {
                    indicatorRect.top = rect.top;
                    indicatorRect.bottom = rect.bottom;
                }
                progressDrawable.setBounds(indicatorRect);
            }
            progressDrawable.draw(canvas);
        } else {
            super.onDrawProgress(canvas);
        }
    }

    @Override
    public final void onDrawIndicator(Canvas canvas) {
        // The indicator is hidden for as long as the track is expanded.
        if (expanding) {
            return;
        }
        super.onDrawIndicator(canvas);
    }

    @Override
    public final void updateSize(int indicatorWidth, int indicatorHeight) {
        // trackSize is checked both before and after the superclass call because it may first
        // become positive inside updateSize. The first positive value is captured as baseSize, and
        // targetSize then defaults to it if still unset.
        if (!sizeInitialized && trackSize > 0) {
            baseSize = trackSize;
            sizeInitialized = true;
        }
        super.updateSize(indicatorWidth, indicatorHeight);
        if (!sizeInitialized && trackSize > 0) { // 调用父类后再次检查
            baseSize = trackSize;
            sizeInitialized = true;
        }
        if (targetSize <= 0 && sizeInitialized) {
            targetSize = baseSize;
        }
    }

    /**
     * Any running animator is dropped first, with its listeners removed so it cannot deliver a
     * stale frame. If there is no change, or the view has no size yet, the end value is applied
     * directly.
     */
    public final void animateSize(int from, int to, long duration) {
        if (sizeAnimator != null) {
            sizeAnimator.removeAllUpdateListeners();
            sizeAnimator.cancel();
            sizeAnimator = null;
        }
        if (from == to || getWidth() == 0 || getHeight() == 0) {
            setTargetSize(to);
            return;
        }
        sizeAnimator = ValueAnimator.ofInt(from, to);
        sizeAnimator.setDuration(duration);
        sizeAnimator.setInterpolator(new DecelerateInterpolator());
        sizeAnimator.addUpdateListener(anim -> setTargetSize((int) anim.getAnimatedValue()));
        sizeAnimator.start();
    }

    public final void setTargetSize(int animatedValue) {
        // Clamped to at least 1 px.
        int newSize = Math.max(animatedValue, 1);
        if (trackDrawable instanceof LayerDrawable) {
            targetSize = newSize;
            // For a LayerDrawable, trackSize stays pinned to the base size so the layout never
            // changes and only the drawn thickness grows. updateSize is rerun only if trackSize
            // had moved away from the base size.
            if (trackSize != getBaseSize()) {
                trackSize = getBaseSize();
                if (getWidth() > 0 && getHeight() > 0) {
                    updateSize(getWidth(), getHeight());
                }
            }
            invalidate();
        } else {
            // Other track drawables change trackSize and rerun layout. The redraw happens only
            // once the view has a size.
            trackSize = newSize;
            if (getWidth() > 0 && getHeight() > 0) {
                updateSize(getWidth(), getHeight());
                invalidate();
            }
        }
    }

    public final int getBaseSize() {
        // Never less than 1, so callers get a usable size even before baseSize has been captured.
        return Math.max(baseSize, 1);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the animator so it does not keep calling setTargetSize on a detached view.
        if (sizeAnimator != null) {
            sizeAnimator.removeAllUpdateListeners();
            sizeAnimator.cancel();
            sizeAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The superclass handles progress first. This method only adds the expand and shrink
        // behaviour and returns the superclass's result unchanged.
        boolean handled = super.onTouchEvent(event);
        if (!isEnabled()) return handled;
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // A new touch stops any shrink still running from the previous release.
                if (sizeAnimator != null) {
                    sizeAnimator.removeAllUpdateListeners();
                    sizeAnimator.cancel();
                    sizeAnimator = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Only movement along the bar counts: Y for a vertical bar, X for a horizontal
                    // one.
                    float move = vertical ? (event.getY() - downY) : (event.getX() - downX);
                    if (Math.abs(move) >= touchSlop) {
                        dragging = true;
                        expanding = true;
                        invalidate();
                        int fromSize;
                        if (trackDrawable instanceof LayerDrawable) {
                            // The animation starts from the size currently in effect, so an
                            // interrupted animation continues without a jump.
                            fromSize = targetSize > 0 ? targetSize : getBaseSize();
                        } else {
                            fromSize = trackSize > 0 ? trackSize : getBaseSize();
                        }
                        // The expanded size is the whole inner extent across the bar, but never
                        // below the base size. For example, a horizontal bar 48 px tall with 8 px
                        // padding top and bottom expands to 32.
                        int trackLength = vertical ? (getWidth() - getPaddingLeft() - getPaddingRight()) : (getHeight() - getPaddingTop() - getPaddingBottom());
                        int toSize = Math.max(getBaseSize(), trackLength);
                        animateSize(fromSize, toSize, 460);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                expanding = false;
                invalidate();
                int fromSize;
                if (trackDrawable instanceof LayerDrawable) {
                    fromSize = targetSize > 0 ? targetSize : getBaseSize();
                } else {
                    fromSize = trackSize > 0 ? trackSize : getBaseSize();
                }
                // Always shrinks back to the base size on up or cancel, even if no drag began.
                // animateSize applies the value directly when the track is already there.
                animateSize(fromSize, getBaseSize(), 260);
                break;
        }
        return handled;
    }
}
