/*
 * A circular knob that turns finger rotation around its centre into an integer progress from 0 to
 * max, snapped to multiples of step. It draws the value as a 240-degree arc with a rotated
 * indicator. onSizeChanged sets the square bounds and the larger arcBounds that both onDraw and
 * updateProgress depend on, so drawing and touch need a layout pass first. During a drag,
 * onTouchEvent passes each move to updateProgress, which measures the signed angle between the
 * last accepted touch and the new one. When the snapped value changes, the view redraws and
 * schedules a task for the listener: an EqualizerRotateTask for a VideoActivityEqualizer, else a
 * BackgroundTask for an ActivityEqualizer.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.video.activity.EqualizerRotateTask;
import com.prisario.video.activity.VideoActivityEqualizer;

import styleable.CropStyleable;
import drawable.DrawableTint;
import listener.RotateListener;
import app.support.DelayedTaskRunner;
import app.task.BackgroundTask;
import app.core2.AppLog;
import app.core2.ViewUtils;

public class RotateStepBar2 extends View {
    /**
     * Total sweep of the dial. Progress 0 draws the indicator at -120 degrees and max draws it at
     * +120, which leaves the gap of the arc at the bottom.
     */
    private static final float rotateDegrees = 240.0F;
    public int progress;
    public final Drawable backgroundDrawable;
    public Drawable indicatorDrawable;
    public Drawable indicatorOverlayDrawable;
    public int circleBackgroundColor;
    public int circleProgressColor;
    public RotateListener rotateListener;
    public final int disabledColor;
    public final int max;
    /**
     * Progress granularity; both dragging and setProgress round to a multiple of it.
     */
    public final int step;
    public final int strokeWidth;
    public final Paint paint;
    /**
     * Reused scratch vectors holding the previous and current touch, relative to the centre, for
     * the direction test.
     */
    public final PointF previousVector;
    public final PointF currentVector;
    public final RectF arcBounds;
    public final Rect bounds;
    /**
     * Gap between the background drawable and the arc; together with strokeWidth it sets the
     * margin kept around the drawable.
     */
    public final int circlePadding;
    /**
     * Touch point that the next angle is measured from. It moves only when a move is rejected or
     * after a move that changed progress.
     */
    public float lastTouchX;
    public float lastTouchY;

    public RotateStepBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        previousVector = new PointF();
        currentVector = new PointF();
        arcBounds = new RectF();
        bounds = new Rect();
        TypedArray attributes = getResources().obtainAttributes(attrs, CropStyleable.rotateStepBar);
        indicatorDrawable = attributes.getDrawable(R.styleable.RotateStepBar2_rsb_indicator);
        indicatorOverlayDrawable = attributes.getDrawable(R.styleable.RotateStepBar2_rsb_indicatorOverlay);
        backgroundDrawable = attributes.getDrawable(R.styleable.RotateStepBar2_rsb_background);
        circleBackgroundColor = attributes.getColor(R.styleable.RotateStepBar2_rsb_circleBackgroundColor, Color.BLACK);
        circleProgressColor = attributes.getColor(R.styleable.RotateStepBar2_rsb_circleProgressColor, Color.BLUE);
        disabledColor = getResources().getColor(R.color.equalizer_disable_color);
        progress = attributes.getInt(R.styleable.RotateStepBar2_rsb_progress, 0);
        max = attributes.getInt(R.styleable.RotateStepBar2_rsb_max, 100);
        step = attributes.getInt(R.styleable.RotateStepBar2_rsb_step, 5);
        circlePadding = attributes.getDimensionPixelSize(R.styleable.RotateStepBar2_rsb_circlePadding, 4);
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.RotateStepBar2_rsb_strokeWidth, 6);
        attributes.recycle();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The round-capped stroke is shared by the track arc and
        // the progress arc.
        paint = new Paint(1);
        paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Drawable overlay = indicatorOverlayDrawable;
        if (overlay != null) {
            indicatorOverlayDrawable = overlay;
        }

        Drawable indicator = indicatorOverlayDrawable;
        // Tints the overlay with a state list built from the progress and background colours; the
        // two colour setters rebuild the same list.
        ColorStateList tint = ViewUtils.disabledColorStateList(circleProgressColor, circleBackgroundColor);
        DrawableTint.applyTint(indicator, tint);
    }

    /**
     * Returns true only when the snapped progress changes, and then leaves lastTouch for the
     * caller to advance. For example, with max 100, step 5 and progress 40, a clockwise turn of 24
     * degrees about the centre gives 100 * 24 / 240 = 10 progress units, so 40 + 10 = 50, which
     * stays 50 after snapping to a multiple of 5.
     */
    public final boolean updateProgress(float x, float y) {
        float centerX = (float) bounds.centerX();
        float centerY = (float) bounds.centerY();
        float lastX = lastTouchX - centerX;
        float currentX = x - centerX;
        float lastY = lastTouchY - centerY;
        float currentY = y - centerY;
        float lastX2 = lastX * lastX;
        float lastY2 = lastY * lastY;
        centerY = currentX * currentX;
        float currentY2 = currentY * currentY;
        // Product of the two vector lengths, the denominator of the cosine. It is zero when either
        // touch sits exactly on the centre.
        centerX = (float) Math.sqrt(lastX2 + lastY2) * (float) Math.sqrt(centerY + currentY2);
        float angle;
        if (centerX == 0.0F) {
            // An undefined angle becomes -180, which one of the checks below always rejects, so a
            // touch on the centre changes nothing.
            angle = -180.0F;
        } else {
            angle = (float) Math.toDegrees((float) Math.acos(Math.max(-1.0F, Math.min(1.0F, ((lastX * currentX) + (lastY * currentY)) / centerX))));
            previousVector.set(lastX, lastY);
            currentVector.set(currentX, currentY);
            // The sign of the cross product gives the direction of rotation
            if (previousVector.x * currentVector.y - previousVector.y * currentVector.x < 0.0F) {
                angle = -angle;
            }
        }

        // Converts degrees to progress units; the full 240-degree sweep equals max.
        float progressAngle = (float) max * (angle / rotateDegrees);
        // Turning further past an end is ignored, but the reference point still moves so the next
        // move is measured from here.
        if (progress >= max && angle > 0.0F) {
            lastTouchX = x;
            lastTouchY = y;
            return false;
        }

        if (progress <= 0 && angle < 0.0F) {
            lastTouchX = x;
            lastTouchY = y;
            return false;
        }

        // Jumps larger than half the sweep (120 degrees) are dropped, for example when the finger
        // crosses the centre, so the knob does not leap.
        if (Math.abs(angle) > rotateDegrees / 2.0F) {
            lastTouchX = x;
            lastTouchY = y;
            return false;
        }

        angle = progressAngle + (float) progress;
        // Clamps to 0..max before snapping. For example, progress 95 plus 8 units gives 103, which
        // clamps to 100 and stays 100 after snapping to 5.
        angle = Math.min(Math.max(0, Math.round(angle)), this.max);
        progressAngle = angle / (float) step;
        int round = Math.round(progressAngle) * step;
        if (round != progress) {
            progress = round;
            return true;
        }
        // A move that rounds back to the same value still advances the reference, so slow small
        // turns that each round to zero change are not added up.
        lastTouchX = x;
        lastTouchY = y;
        return false;
    }

    public int getMax() {
        return max;
    }

    /**
     * Painted in order: background drawable, full grey track, progress arc, then the indicator and
     * its overlay inside a rotated canvas.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        backgroundDrawable.setBounds(bounds);
        backgroundDrawable.draw(canvas);
        // For example, progress 50 of 100 sweeps 120 of the 240 degrees.
        float sweep = rotateDegrees * (float) progress / (float) max;
        paint.setColor(circleBackgroundColor);
        // Drawing angles run clockwise from three o'clock, so starting at -210 and sweeping 240
        // ends at +30, centred on twelve o'clock.
        canvas.drawArc(arcBounds, -210.0F, rotateDegrees, false, paint);
        if (isEnabled()) {
            paint.setColor(circleProgressColor);
            canvas.drawArc(arcBounds, -210.0F, sweep, false, paint);
        } else {
            paint.setColor(disabledColor);
            canvas.drawArc(arcBounds, -210.0F, sweep, false, paint);
        }

        int[] disabledState = ViewUtils.disabledStateSet;
        int[] enabledState = ViewUtils.enabledStateSet;
        float rotation = rotateDegrees * (float) progress / (float) max;
        float centerX = (float) bounds.centerX();
        float centerY = (float) bounds.centerY();
        canvas.save();
        // Subtracting 120 centres the range, so progress 0 rotates by -120 degrees and max rotates
        // by +120.
        canvas.rotate(rotation - rotateDegrees / 2.0F, centerX, centerY);
        if (indicatorDrawable != null) {
            Drawable indicator = indicatorDrawable;
            int[] state;
            if (isEnabled()) {
                state = enabledState;
            } else {
                state = disabledState;
            }

            // The state set picks the enabled or disabled colour from the tint list applied to the
            // overlay.
            indicator.setState(state);
            indicatorDrawable.setBounds(bounds);
            indicatorDrawable.draw(canvas);
        }

        if (indicatorOverlayDrawable != null) {
            Drawable overlay = indicatorOverlayDrawable;
            int[] state;
            if (isEnabled()) {
                state = enabledState;
            } else {
                state = disabledState;
            }

            overlay.setState(state);
            indicatorOverlayDrawable.setBounds(bounds);
            indicatorOverlayDrawable.draw(canvas);
        }

        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST width becomes exact: the drawable's width plus the stroke and gap on both
        // sides plus padding, limited to the given size when that is positive. For example, 100 +
        // (6 + 4) * 2 = 120.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int padding = circlePadding;
        int stroke = strokeWidth;
        int desired;
        int size;
        int measured;
        if (mode == MeasureSpec.AT_MOST) {
            desired = backgroundDrawable.getIntrinsicWidth() + (stroke + padding) * 2;
            desired = getPaddingLeft() + desired + getPaddingRight();
            size = MeasureSpec.getSize(widthMeasureSpec);
            boolean inCompany = AppLog.inCompany;
            if (size > 0 && desired > size) {
                measured = size;
            } else {
                measured = desired;
            }

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measured, MeasureSpec.EXACTLY);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // Only one margin is added to the height because the arc is open at the bottom and
            // reaches just half the radius below the centre.
            desired = backgroundDrawable.getIntrinsicHeight() + (stroke + padding);
            desired = getPaddingTop() + desired + getPaddingBottom();
            size = MeasureSpec.getSize(heightMeasureSpec);
            boolean inCompany = AppLog.inCompany;
            if (size > 0 && desired > size) {
                measured = size;
            } else {
                measured = desired;
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measured, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        int contentWidth = width - (getPaddingLeft() + getPaddingRight());
        int stroke = strokeWidth;
        int padding = circlePadding;
        // The drawable square is as large as both dimensions allow after the margins. For example,
        // width 120, height 110, stroke 6 and gap 4 give min(100, 100) = 100.
        int size = Math.min(contentWidth - (stroke + padding) * 2, height - this.getPaddingTop() - this.getPaddingBottom() - (stroke + padding));
        this.bounds.set(0, 0, size, size);
        int left = width / 2 - size / 2;
        // Centres the square across the width and, below the top margin, down the height. In the
        // example above this places it at (10, 10).
        bounds.offsetTo(left, (height - this.getPaddingTop() - this.getPaddingBottom() - (stroke + padding) - size) / 2 + this.getPaddingTop() + stroke + padding);
        arcBounds.set(this.bounds);
        // A negative inset grows the arc rectangle by half the stroke plus the gap, so in the
        // example it becomes (3, 3, 117, 117) and the outer edge of the stroke meets the view
        // edge.
        float inset = -((float) stroke / 2.0F + (float) padding);
        arcBounds.inset(inset, inset);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    this.postInvalidate();
                    // Keeps the equalizer's scroll container from taking over the gesture once the
                    // dial is pressed.
                    if (rotateListener != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The last point still moves the dial, and a changed value is posted to the
                    // listener as in a move.
                    if (this.updateProgress(event.getX(), event.getY()) && rotateListener != null) {
                        if (rotateListener instanceof VideoActivityEqualizer) {
                            DelayedTaskRunner.schedule("onRotateChange", new EqualizerRotateTask((VideoActivityEqualizer) rotateListener, progress, this), 100L);
                        } else {
                            DelayedTaskRunner.schedule("onRotateChange", new BackgroundTask((ActivityEqualizer) rotateListener, progress, this, 3), 100L);
                        }
                    }
                    this.postInvalidate();
                    if (rotateListener != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // lastTouch is advanced only after a change, because updateProgress leaves it
                    // alone in that case.
                    if (this.updateProgress(event.getX(), event.getY())) {
                        this.lastTouchX = event.getX();
                        this.lastTouchY = event.getY();
                        this.postInvalidate();
                        if (rotateListener != null) {
                            int currentProgress = progress;
                            // The video equalizer screen has its own task for the new progress.
                            if (rotateListener instanceof VideoActivityEqualizer) {
                                DelayedTaskRunner.schedule("onRotateChange", new EqualizerRotateTask((VideoActivityEqualizer) rotateListener, currentProgress, this), 100L);
                                return true;
                            }
                            ActivityEqualizer equalizer = (ActivityEqualizer) rotateListener;
                            // The listener is reached only through a BackgroundTask posted under
                            // the key "onRotateChange" 100 ms later, carrying the new progress.
                            DelayedTaskRunner.schedule("onRotateChange", new BackgroundTask(equalizer, currentProgress, this, 3), 100L);
                        }
                    }
            }

            return true;
        }
    }

    /**
     * The overlay tint depends on both colours, so changing either colour rebuilds the whole list.
     */
    public void setCircleBackgroundColor(int color) {
        circleBackgroundColor = color;
        if (indicatorOverlayDrawable != null) {
            ColorStateList tint = ViewUtils.disabledColorStateList(circleProgressColor, color);
            DrawableTint.applyTint(indicatorOverlayDrawable, tint);
        }

        this.postInvalidate();
    }

    public void setCircleProgressColor(int color) {
        circleProgressColor = color;
        if (indicatorOverlayDrawable != null) {
            ColorStateList tint = ViewUtils.disabledColorStateList(color, circleBackgroundColor);
            DrawableTint.applyTint(indicatorOverlayDrawable, tint);
        }

        this.postInvalidate();
    }

    /**
     * Takes the track colour from the list's default and the progress colour from its selected
     * state.
     */
    public void setMainGraduationTintList(ColorStateList tint) {
        circleBackgroundColor = tint.getDefaultColor();
        setCircleProgressColor(tint.getColorForState(ViewUtils.selectedStateSet, circleProgressColor));
    }

    public void setIndicatorOverlayTintList(ColorStateList tint) {
        if (indicatorOverlayDrawable != null) {
            DrawableTint.applyTint(indicatorOverlayDrawable, tint);
        }
        this.postInvalidate();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        this.postInvalidate();
    }

    public void setIndicatorOverlayDrawable(Drawable drawable) {
        indicatorOverlayDrawable = drawable;
        this.postInvalidate();
    }

    public void setOnRotateChangedListener(RotateListener listener) {
        rotateListener = listener;
    }

    /**
     * Snaps without clamping and without notifying the listener. For example, step 5 and value 12
     * give round(2.4) * 5 = 10.
     */
    public void setProgress(int value) {
        value = Math.round((float) value / (float) step) * step;
        if (value != progress) {
            progress = value;
            this.postInvalidate();
        }

    }
}
