/*
 * Seek bar laid out as a ring around the view centre. The ring is drawn in the circle colour, the
 * part from the top clockwise to the progress in the progress colour, and a round pointer marks the
 * progress. A touch on or near the ring moves the pointer to the touched angle; the listener hears
 * the start of the touch, every change (fromUser true) and its end. isPressed stays true for the
 * length of a touch, so callers leave the progress alone meanwhile.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class CircularSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final float strokeWidth;
    private final float pointerRadius;
    private int max = 100;
    private int progress;
    private boolean tracking;
    private OnSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 2 * density;
        pointerRadius = 6 * density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(0x33ffffff);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xffffffff);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(0xffffffff);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Values below 1 become 1; the progress is clamped into the new range.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    private void setProgressInternal(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public boolean isPressed() {
        return tracking;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = pointerRadius + strokeWidth;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        ringBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ringBounds.width() <= 0) {
            return;
        }
        float sweep = max > 0 ? 360f * progress / max : 0f;
        canvas.drawOval(ringBounds, circlePaint);
        canvas.drawArc(ringBounds, -90f, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90f);
        float radius = ringBounds.width() / 2f;
        float x = ringBounds.centerX() + (float) (radius * Math.cos(angle));
        float y = ringBounds.centerY() + (float) (radius * Math.sin(angle));
        canvas.drawCircle(x, y, pointerRadius, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Only a touch near the ring starts a seek; the middle of the view is left alone.
                float radius = ringBounds.width() / 2f;
                double distance = Math.hypot(event.getX() - ringBounds.centerX(), event.getY() - ringBounds.centerY());
                if (Math.abs(distance - radius) > pointerRadius * 4) {
                    return false;
                }
                tracking = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX(), event.getY());
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    seekTo(event.getX(), event.getY());
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                    invalidate();
                }
                return true;
            default:
                return tracking;
        }
    }

    /**
     * The angle of the touch seen from the centre, clockwise from the top, picks the progress. A
     * mirrored view (scaleX -1) gets mirrored touch coordinates, so it seeks anticlockwise on screen.
     */
    private void seekTo(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - ringBounds.centerY(), x - ringBounds.centerX())) + 90;
        if (degrees < 0) {
            degrees += 360;
        }
        setProgressInternal((int) Math.round(degrees / 360 * max), true);
    }
}
