/*
 * Draws a slider with a rounded track, a filled progress part and a thumb drawable, laid out
 * horizontally or, when vertical, filling from the bottom up. onSizeChanged sizes the thumb and
 * track and then re-applies the progress, which maps the 0 to 1 value onto both the fill rectangle
 * and the thumb offset. Touch input either jumps to a tapped point on the track or, after a press
 * on the thumb, moves the value by the finger's relative motion.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import audio.mp3.music.player.R;

public class ColorProgressBar extends View {

    /**
     * Track thickness across the slider in pixels, also the measured cross size when no thumb
     * drawable is set.
     */
    private int thickness = 6;
    private boolean vertical = false;
    private Drawable normalDrawable, pressedDrawable;
    private float progress = 0;
    private Paint paint;
    private int progressColor;
    private int backgroundColor = 0xFFCCCCCC;

    private PointF lastTouch;
    private boolean dragging = false;
    private Rect thumbBounds;
    private RectF progressRect, trackRect;

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressColor = 0xFFFF0000;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        trackRect = new RectF();
        progressRect = new RectF();
        thumbBounds = new Rect();
        lastTouch = new PointF();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorProgressBar);
        progress = clampProgress(a.getFloat(R.styleable.ColorProgressBar_cpb_progress, progress));
        thickness = a.getDimensionPixelOffset(R.styleable.ColorProgressBar_cpb_thickness, thickness);
        normalDrawable = a.getDrawable(R.styleable.ColorProgressBar_cpb_normalDrawable);
        pressedDrawable = a.getDrawable(R.styleable.ColorProgressBar_cpb_pressedDrawable);
        progressColor = a.getColor(R.styleable.ColorProgressBar_cpb_progressColor, progressColor);
        backgroundColor = a.getColor(R.styleable.ColorProgressBar_cpb_backgroundColor, backgroundColor);
        vertical = a.getBoolean(R.styleable.ColorProgressBar_cpb_vertical, vertical);
        // The default is opaque white, which as an int equals -1, so tinting only happens when the
        // attribute names another colour.
        int themeColor = a.getColor(R.styleable.ColorProgressBar_cpb_themeColor, 0xFFFFFFFF);
        if (themeColor != -1)
            applyTint(themeColor);
        a.recycle();

    }

    private void applyTint(int color) {
        if (normalDrawable != null) {
            // The filter scales each channel of the drawable by the matching channel of the
            // colour, so a white thumb takes that colour.
            normalDrawable.setColorFilter(new LightingColorFilter(color, 1));
        }
        if (pressedDrawable != null) {
            pressedDrawable.setColorFilter(new LightingColorFilter(color, 1));
        }
    }

    // Hit test against the thumb, enlarged by a 15px touch margin on every side.
    private boolean hitThumb(float eventX, float eventY) {
        if (thumbBounds.left >= thumbBounds.right || thumbBounds.top >= thumbBounds.bottom)
            return false;
        int delta = 15;
        if (eventX >= thumbBounds.left - delta && eventX < thumbBounds.right + delta)
            return eventY >= thumbBounds.top - delta && eventY < thumbBounds.bottom + delta;
        return false;
    }

    public interface OnProgressChangedListener {
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
    }

    public void setColors(int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        invalidate();
    }

    private void setProgressInternal(boolean invokeListener, float progress) {
        progress = clampProgress(progress);
        this.progress = progress;
        // Vertical fill runs from the bottom: with a track from 10 to 90, progress 0.25 puts the
        // fill top at 10 + 80 * 0.75 = 70; horizontally the right edge is left + width * progress.
        progressRect.set(trackRect.left, vertical ? trackRect.height() * (1 - progress) + trackRect.top : trackRect.top, vertical ? trackRect.right : trackRect.width() * progress + trackRect.left, trackRect.bottom);
        // The thumb offset uses the bare track span while the track is inset by half a drawable
        // thumb, so the thumb centre sits on the fill edge: track 20 to 280, a 40px thumb and
        // progress 0.5 give fill right 150 and thumb left 130.
        if (vertical) {
            thumbBounds.offsetTo(0, (int) (trackRect.height() * (1 - progress)));
        } else {
            thumbBounds.offsetTo((int) (trackRect.width() * progress), 0);
        }
        invalidate();
    }

    private float clampProgress(float progress) {
        if (progress > 1) {
            return 1;
        }
        if (progress < 0) {
            return 0;
        }
        return progress;
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(trackRect, 2, 2, paint);
        if (progress > 0) {
            paint.setColor(progressColor);
            canvas.drawRoundRect(progressRect, 2, 2, paint);
        }
        // The pressed drawable is used only while dragging and only if one was given; otherwise
        // the normal one, if any, is drawn.
        if (!dragging || pressedDrawable == null) {
            if (normalDrawable != null) {
                normalDrawable.setBounds(thumbBounds);
                normalDrawable.draw(canvas);
                return;
            }
            return;
        }
        pressedDrawable.setBounds(thumbBounds);
        pressedDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes it, the cross size becomes the thumb's intrinsic size, or
        // thickness without a drawable; the length along the slider is left to the parent.
        if (vertical && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(normalDrawable != null ? normalDrawable.getIntrinsicWidth() : thickness, MeasureSpec.EXACTLY);
        } else if (!vertical && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(normalDrawable != null ? normalDrawable.getIntrinsicHeight() : thickness, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (this.normalDrawable != null) {
            if (vertical) {
                // The thumb keeps its drawable's aspect ratio scaled to the cross size: a 20x30
                // drawable in a 45px tall horizontal bar becomes 30 wide.
                thumbBounds.set(0, h - ((int) ((float) normalDrawable.getIntrinsicHeight() * w / normalDrawable.getIntrinsicWidth())), w, h);
            } else {
                thumbBounds.set(0, 0, (int) ((float) normalDrawable.getIntrinsicWidth() * h / normalDrawable.getIntrinsicHeight()), h);
            }
        } else if (vertical) {
            thumbBounds.set(0, h - w, w, h);
        } else {
            thumbBounds.set(0, 0, h, h);
        }
        if (vertical) {
            // The track is centred across the view at thickness, and along it inset by half the
            // thumb so the thumb's centre can reach both ends.
            float sideInset = (w - thickness) / 2f;
            trackRect.set(sideInset, normalDrawable != null ? thumbBounds.height() / 2f : 0, w - sideInset, h - (normalDrawable != null ? thumbBounds.height() / 2f : 0));
        } else {
            float sideInset = (h - thickness) / 2f;
            trackRect.set(normalDrawable != null ? thumbBounds.width() / 2f : 0, sideInset, w - (normalDrawable != null ? thumbBounds.width() / 2f : 0), h - sideInset);
        }
        setProgressInternal(false, progress);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float progress;
        if (!isEnabled())
            return false;
        int action = event.getAction();
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; every other action value, such as up or
        // cancel, ends a drag.
        if (action == 0) {
            // A press on the thumb starts a drag; a press on the track jumps there without
            // starting one, so the following moves are refused.
            if (hitThumb(event.getX(), event.getY())) {
                lastTouch.set(event.getX(), event.getY());
                dragging = true;
                invalidate();
            } else if (vertical && event.getY() <= trackRect.bottom && event.getY() >= trackRect.top) {
                // Distance up from the track bottom gives the value: y 30 on a track from 10 to 90
                // gives (90 - 30) / 80 = 0.75.
                float y = trackRect.bottom - event.getY();
                progress = y / trackRect.height();
                setProgressInternal(true, progress);
                lastTouch.set(event.getX(), event.getY());
            } else if (vertical || event.getX() > trackRect.right || event.getX() < trackRect.left) {
                lastTouch.set(event.getX(), event.getY());
            } else {
                progress = (event.getX() - trackRect.left) / trackRect.width();
                setProgressInternal(true, progress);
                lastTouch.set(event.getX(), event.getY());
            }
        } else if (action != 2) {
            // Lifting or cancelling after a tap on the track is refused, as no drag is under way.
            if (!dragging)
                return false;
            lastTouch.set(event.getX(), event.getY());
            dragging = false;
            invalidate();
        } else {
            if (!dragging)
                return false;
            if (vertical) {
                // Moves apply the delta from the last point, subtracting y because screen y grows
                // downward, so dragging up raises the value; 26px on a 260px track changes
                // progress by 0.1.
                progress = this.progress - ((event.getY() - this.lastTouch.y) / trackRect.height());
                setProgressInternal(true, progress);
                // Storing the point even when clamping held the value means turning back moves the
                // thumb at once.
                lastTouch.set(event.getX(), event.getY());
            } else {
                progress = this.progress + ((event.getX() - this.lastTouch.x) / trackRect.width());
                setProgressInternal(true, progress);
                lastTouch.set(event.getX(), event.getY());
            }
        }
        return true;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    /**
     * Tints the thumb and the fill with one colour, keeping the track colour.
     */
    public void setColor(int color) {
        applyTint(color);
        setColors(backgroundColor, color);
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 are clamped; before the first layout the track is empty, and
        // onSizeChanged re-applies the value later.
        setProgressInternal(false, progress);
    }

    public void setThumbColor(int thumbColor) {
        applyTint(thumbColor);
        invalidate();
    }
}
