/*
 * A horizontal seek bar that snaps progress to multiples of stepSize and draws one thumb at every
 * step. onSizeChanged sizes the track and thumb rects, and onDraw paints the track background, the
 * filled part and the row of thumbs from progress. Touch moves map an x position to a snapped
 * progress and tell the StepChangeListener. setProgress snaps too but never calls the listener.
 */
package com.prisario.mediaplayer.view;

import listener.StepChangeListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import styleable.CropStyleable;

import com.google.android.gms.internal.play_billing.a3_2;

import app.core2.AppLog;
import app.core2.ViewUtils;

/**
 * SeekBar whose progress snaps to multiples of the step size, drawing a thumb at every step.
 */
public class StepSeekBar extends View {

    /**
     * Read once from the styled attributes; max and stepSize are divisors in drawing, measuring
     * and snapping.
     */
    public final int max;
    public final Rect trackRect = new Rect();
    public final Rect progressRect = new Rect();
    public final Rect thumbRect = new Rect();
    public final int thumbSize;
    public final int trackHeight;
    public final int stepSize;
    public StepChangeListener stepListener;
    public Drawable backgroundThumb;
    public Drawable stepThumb;
    public Drawable progressDrawable;
    public int progress;
    /**
     * Width per step, used when measuring under AT_MOST; replaced by width × aspectRatio whenever
     * aspectRatio is not -1.
     */
    public int fixedWidth;
    /**
     * -1 means no ratio, and it is the default when the attribute is absent.
     */
    public final float aspectRatio;

    public StepSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = getResources().obtainAttributes(attrs, CropStyleable.stepSeekBarAttrs);
        backgroundThumb = a.getDrawable(1);
        stepThumb = a.getDrawable(8);
        progressDrawable = a.getDrawable(4);
        progress = a.getInt(3, 0);
        max = a.getInt(2, 100);
        stepSize = a.getInt(0, 5);
        thumbSize = a.getDimensionPixelSize(9, 48);
        trackHeight = a.getDimensionPixelSize(5, 6);
        fixedWidth = a.getDimensionPixelSize(6, 128);
        aspectRatio = a.getFloat(7, -1.0f);
        a.recycle();
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        thumbRect.set(0, 0, thumbSize, thumbSize);
        final int top = a3_2.e(h - getPaddingTop() - getPaddingBottom(), trackHeight, 2, getPaddingTop());
        // The track is inset by half a thumb on each side. onDraw puts thumb i's left edge at the
        // left padding plus i × interval, so the first and last thumbs centre on the track ends.
        final int left = getPaddingLeft() + thumbRect.width() / 2;
        final int right = w - getPaddingRight() - thumbRect.width() / 2;
        trackRect.set(left, top, right, top + trackHeight);
        // The progress rect starts empty at the track's left; onDraw sets its right edge.
        progressRect.set(trackRect.left, trackRect.top, trackRect.left, trackRect.bottom);
        final int centerY = getPaddingTop()
                + (h - getPaddingTop() - getPaddingBottom() - thumbSize) / 2;
        // The thumb is centred vertically in the padded height; onDraw changes only its left edge.
        thumbRect.offsetTo(0, centerY);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        if (progressDrawable != null) {
            // A LayerDrawable gives only its background layer here; any other drawable is drawn
            // whole as the track.
            if (progressDrawable instanceof LayerDrawable) {
                final Drawable background = ((LayerDrawable) progressDrawable)
                        .findDrawableByLayerId(android.R.id.background);
                if (background != null) {
                    background.setBounds(trackRect);
                    background.draw(canvas);
                }
            } else {
                progressDrawable.setBounds(trackRect);
                progressDrawable.draw(canvas);
            }
        }

        if (isEnabled() && progressDrawable != null) {
            if (progress > 0) {
                // The fill width is the progress fraction of the track: max 100, progress 40 and a
                // 500 px track give 200 px.
                progressRect.right = progressRect.left
                        + (int) (progress / (float) max * trackRect.width());
                if (progressDrawable instanceof LayerDrawable) {
                    final Drawable progressLayer = ((LayerDrawable) progressDrawable)
                            .findDrawableByLayerId(android.R.id.progress);
                    if (progressLayer != null) {
                        if (progressLayer instanceof ClipDrawable) {
                            progressLayer.setBounds(trackRect);
                            // A ClipDrawable keeps full bounds and is clipped by a level out of
                            // 10000, so the same example gives level 4000.
                            progressLayer.setLevel((int) (progressRect.width() * 10000f) / trackRect.width());
                        } else {
                            progressLayer.setBounds(progressRect);
                        }
                        progressLayer.draw(canvas);
                    }
                } else {
                    progressDrawable.setBounds(progressRect);
                    progressDrawable.draw(canvas);
                }
            }
        }

        // Integer division: max 100 and step 5 give 20 intervals and 21 thumbs, spaced track width
        // / 20 apart. A max that isn't a multiple of stepSize drops the remainder.
        final int maxSize = max / stepSize;
        final float intervalSize = trackRect.width() / (maxSize * 1.0f);
        final int step = progress / stepSize;
        for (int index = 0; index <= maxSize; index++) {
            thumbRect.offsetTo(getPaddingLeft() + (int) (intervalSize * index), thumbRect.top);
            Drawable drawable = null;
            // The thumb at the current step uses stepThumb and all others use backgroundThumb;
            // earlier thumbs differ from later ones only through the selected state set below.
            if (step < index) {
                drawable = backgroundThumb;
            } else if (step == index) {
                drawable = stepThumb;
            } else {
                drawable = backgroundThumb;
            }
            if (drawable != null) {
                // Thumbs up to and including the current step show the selected state while
                // enabled; getCurrent draws the state the drawable picked.
                drawable.setState(isEnabled() && step >= index ? ViewUtils.selectedStateSet : ViewUtils.emptyStateSet);
                drawable.setBounds(thumbRect);
                drawable.getCurrent().draw(canvas);
            }
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int newWidthMeasureSpec = widthMeasureSpec;
        int newHeightMeasureSpec = heightMeasureSpec;
        if (aspectRatio != -1.0f) {
            // The ratio applies to the whole offered width, not to each step.
            fixedWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * aspectRatio);
        }
        if (MeasureSpec.getMode(newWidthMeasureSpec) == MeasureSpec.AT_MOST) {
            // Asks for one thumb plus fixedWidth per step plus padding, capped by the offered size
            // when that is positive. A 48 px thumb, 20 steps and fixedWidth 128 give 2608 px, cut
            // to 1080 when only 1080 is offered.
            int desiredWidth = thumbSize + max / stepSize * fixedWidth;
            desiredWidth = desiredWidth + getPaddingLeft() + getPaddingRight();
            int suggestedWidth = MeasureSpec.getSize(newWidthMeasureSpec);
            final boolean debug = AppLog.inCompany;
            suggestedWidth = suggestedWidth > 0 && desiredWidth > suggestedWidth ? suggestedWidth : desiredWidth;
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(suggestedWidth, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(newHeightMeasureSpec) == MeasureSpec.AT_MOST) {
            // The height wants the larger of thumb and track plus padding, capped the same way.
            int desiredWidth = Math.max(thumbSize, trackHeight);
            desiredWidth = desiredWidth + getPaddingTop() + getPaddingBottom();
            int suggestedHeight = MeasureSpec.getSize(heightMeasureSpec);
            final boolean debug = AppLog.inCompany;
            suggestedHeight = suggestedHeight > 0 && desiredWidth > suggestedHeight ? suggestedHeight : desiredWidth;
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(suggestedHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar declines the press, so the events go elsewhere.
            return false;
        }
        final boolean debug = AppLog.inCompany;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press alone changes nothing; progress follows only moves, release and cancel.
                event.getX();
                event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgressAt(event.getX());
                event.getY();
                break;
            case MotionEvent.ACTION_UP:
                updateProgressAt(event.getX());
                event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                updateProgressAt(event.getX());
                event.getY();
                break;
        }
        // Every event is claimed, so the bar keeps receiving the whole gesture.
        return true;
    }

    public void setBackgroundThumbDrawable(final Drawable drawable) {
        backgroundThumb = drawable;
        postInvalidate();
    }

    public void setStepThumbDrawable(final Drawable drawable) {
        stepThumb = drawable;
        postInvalidate();
    }

    public void setProgressDrawable(final Drawable drawable) {
        progressDrawable = drawable;
        postInvalidate();
    }

    public void setOnStepChangedListener(final StepChangeListener listener) {
        stepListener = listener;
    }

    public void setProgress(final int newProgress) {
        // Rounds to the nearest multiple: with step 5, 12 becomes 10 and 13 becomes 15. The value
        // isn't clamped to 0..max, and the listener isn't called.
        final int steppedProgress = Math.round(newProgress / (stepSize * 1.0f)) * stepSize;
        final boolean debug = AppLog.inCompany;
        if (steppedProgress != progress) {
            progress = steppedProgress;
            postInvalidate();
        }
    }

    public final void updateProgressAt(final float offsetX) {
        // Maps x to a share of max along the track, rounds it, clamps it to 0..max, then snaps it.
        // With track left 24, width 500, max 100 and step 5, x = 160 gives 27.2, rounded to 27 and
        // snapped to 25.
        final float offsetProgress = Math.max(0,
                Math.round((offsetX - trackRect.left) / trackRect.width() * max));
        final float newProgress = Math.min(offsetProgress, max);
        final int steppedProgress = Math.round(newProgress / (stepSize * 1.0f)) * stepSize;
        final boolean debug = AppLog.inCompany;
        if (steppedProgress != progress) {
            progress = steppedProgress;
            postInvalidate();
            // The listener fires only when the snapped value changes, so moving within one step
            // sends nothing.
            if (stepListener != null) {
                stepListener.onStepChanged(progress);
            }
        }
    }

}
