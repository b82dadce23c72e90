/*
 * Horizontal or vertical seek bar drawn from a track drawable and a thumb. The track is the
 * progress drawable: a LayerDrawable's background layer spans the whole track and its progress
 * layer the filled part (a ClipDrawable by level, anything else by bounds); a plain drawable is
 * drawn as the filled part only. The thumb is the thumb drawable tinted with the thumb colour, or a
 * circle in that colour when there is none, and the overlay colour fills a smaller circle on top
 * of it. A touch seeks to the touched point (onTouchDown) and drags from there by the finger's
 * movement (onTouchDrag); tracking stays true from the down to the up, and the listener (either
 * listener style) hears start, each change (fromUser true) and stop. Changes made by code report
 * fromUser false, even to the value the bar holds, except setProgressInner, which reports nothing.
 * Subclasses change the layout through updateSize and the drawing through onDrawProgress (the
 * track) and onDrawIndicator (the thumb), working on the protected bounds and sizes.
 */
package com.prisario.music.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.core.graphics.drawable.DrawableCompat;

import app.music.view.SeekListener;

import audio.mp3.music.player.R;

public class SeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private static final int[] ENABLED_STATE = {android.R.attr.state_enabled};
    private static final int[] DISABLED_STATE = {-android.R.attr.state_enabled};

    /**
     * True from a touch down on the bar until the finger lifts; callers skip their own progress
     * updates while it is set.
     */
    public boolean tracking;

    protected int max = 100;
    protected int progress;
    protected boolean vertical;
    /**
     * The values that progress 0 and max stand for; while the bar is dragged and minValue is below
     * maxValue, the value is shown above the thumb (for example "+6" on a -15 to 15 band bar).
     */
    public int minValue, maxValue;
    private Paint valuePaint;
    /** The progress drawable, drawn over the track. */
    protected Drawable trackDrawable;
    protected Drawable thumbDrawable;
    /**
     * The track's thickness across the bar: the progress drawable's own thickness, else set by
     * updateSize to a quarter of the breadth; 0 until known.
     */
    protected int trackSize;
    private int thumbColor = Color.WHITE;
    private ColorStateList thumbOverlayColor;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The view less its padding. */
    protected final Rect contentRect = new Rect();
    protected final Rect trackBounds = new Rect();
    protected final Rect progressRect = new Rect();
    /** Where the thumb is drawn. */
    protected final Rect indicatorRect = new Rect();
    private float lastTouchX, lastTouchY;
    private OnSeekBarChangeListener listener;
    private SeekListener seekListener;
    private ObjectAnimator progressAnimator;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarAttrs);
            trackDrawable = a.getDrawable(R.styleable.SeekBarAttrs_android_progressDrawable);
            thumbDrawable = a.getDrawable(R.styleable.SeekBarAttrs_android_thumb);
            max = Math.max(1, a.getInt(R.styleable.SeekBarAttrs_android_max, max));
            progress = Math.max(0, Math.min(max, a.getInt(R.styleable.SeekBarAttrs_android_progress, 0)));
            vertical = a.getInt(R.styleable.SeekBarAttrs_android_orientation, LinearLayout.HORIZONTAL) == LinearLayout.VERTICAL;
            a.recycle();
        }
        if (thumbDrawable != null) {
            thumbDrawable = DrawableCompat.wrap(thumbDrawable.mutate());
        }
        applyThumbColor();
        trackSize = intrinsicThickness(trackDrawable);
    }

    private int intrinsicThickness(Drawable drawable) {
        if (drawable == null) {
            return 0;
        }
        return Math.max(0, vertical ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight());
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * Values below 1 become 1. The progress is clamped into the new range without a report.
     */
    public void setMax(int max) {
        if (max < 1) {
            max = 1;
        }
        if (this.max != max) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
            layoutBounds();
            invalidate();
        }
    }

    /**
     * For durations kept as long; values past Integer.MAX_VALUE are cut to it.
     */
    public void setMax(long max) {
        setMax((int) Math.min(Integer.MAX_VALUE, max));
    }

    /**
     * Kept for ObjectAnimator, which sets the "progress" property through it.
     */
    @Keep
    public void setProgress(int progress) {
        setProgressInternal(progress, false, true);
    }

    /**
     * With animate set, the thumb moves to the value over 300 ms, reporting each step.
     */
    public void setProgress(int progress, boolean animate) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        int value = clamp(progress);
        if (animate && value != this.progress && isAttachedToWindow()) {
            progressAnimator = ObjectAnimator.ofInt(this, "progress", this.progress, value);
            progressAnimator.setDuration(300);
            progressAnimator.start();
        } else {
            setProgressInternal(value, false, true);
        }
    }

    /**
     * Moves the thumb without telling the listener, for values read back from settings.
     */
    public void setProgressInner(int progress) {
        setProgressInternal(progress, false, false);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        this.seekListener = null;
    }

    /**
     * The same callbacks under the SeekListener names; replaces any OnSeekBarChangeListener.
     */
    public void setOnSeekBarChangeListener(SeekListener listener) {
        this.seekListener = listener;
        this.listener = null;
    }

    private void notifyProgress(boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        } else if (seekListener != null) {
            seekListener.onSeekProgress(this, progress, fromUser);
        }
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        } else if (seekListener != null) {
            seekListener.onSeekStart(this);
        }
    }

    private void notifyStop() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        } else if (seekListener != null) {
            seekListener.onSeekStop(this);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        trackDrawable = drawable;
        trackSize = intrinsicThickness(drawable);
        layoutBounds();
        invalidate();
    }

    public Drawable getProgressDrawable() {
        return trackDrawable;
    }

    public void setThumb(Drawable drawable) {
        thumbDrawable = drawable == null ? null : DrawableCompat.wrap(drawable.mutate());
        applyThumbColor();
        layoutBounds();
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        applyThumbColor();
        invalidate();
    }

    public void setThumbOverlayColor(int color) {
        setThumbOverlayColor(ColorStateList.valueOf(color));
    }

    /**
     * The colour for the current enabled state fills the inner circle of the thumb; null removes
     * the overlay.
     */
    public void setThumbOverlayColor(ColorStateList colors) {
        thumbOverlayColor = colors;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    public boolean isPressed() {
        return tracking;
    }

    private void applyThumbColor() {
        if (thumbDrawable != null) {
            DrawableCompat.setTint(thumbDrawable, thumbColor);
        }
    }

    private int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, max);
    }

    /**
     * Sets the progress as if the user moved the thumb (fromUser true) or as code does, and
     * reports it.
     */
    protected void setProgressFromUser(int value, boolean fromUser) {
        setProgressInternal(value, fromUser, true);
    }

    private void setProgressInternal(int value, boolean fromUser, boolean report) {
        value = clamp(value);
        // A value set by code is reported even when the bar already stands there, as SeekBar2
        // does, so the labels that callers fill from the listener are written on opening too.
        if (value == progress && (fromUser || !report)) {
            return;
        }
        progress = value;
        layoutBounds();
        invalidate();
        if (report) {
            notifyProgress(fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumb = thumbDrawable != null ? Math.max(thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight()) : 0;
        int breadth = Math.max(thumb, (int) (getResources().getDisplayMetrics().density * 24));
        int width = vertical ? breadth + getPaddingLeft() + getPaddingRight() : getSuggestedMinimumWidth();
        int height = vertical ? getSuggestedMinimumHeight() : breadth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutBounds();
    }

    private void layoutBounds() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        updateSize(width, height);
    }

    protected boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Lays out the bar for a view of this size. The thumb is as large as the content breadth
     * allows, or its drawable's own size when smaller; the track runs between the thumb centres at
     * both ends, centred across the bar, trackSize thick (a quarter of the breadth when unset).
     */
    protected void updateSize(int width, int height) {
        contentRect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        int contentW = contentRect.width();
        int contentH = contentRect.height();
        int breadth = vertical ? contentW : contentH;
        int thumbSize = breadth / 2;
        if (thumbDrawable != null) {
            int intrinsic = vertical ? thumbDrawable.getIntrinsicWidth() : thumbDrawable.getIntrinsicHeight();
            thumbSize = intrinsic > 0 ? Math.min(intrinsic, breadth) : breadth;
        }
        if (trackSize <= 0) {
            trackSize = Math.max(1, breadth / 4);
        }
        int thickness = Math.min(trackSize, breadth);
        float fraction = max > 0 ? (float) progress / max : 0f;
        if (!vertical) {
            int left = getPaddingLeft() + thumbSize / 2;
            int right = width - getPaddingRight() - thumbSize / 2;
            int top = getPaddingTop() + (contentH - thickness) / 2;
            trackBounds.set(left, top, Math.max(left, right), top + thickness);
            progressRect.set(trackBounds);
            int center;
            if (isRtl()) {
                center = (int) (trackBounds.right - trackBounds.width() * fraction);
                progressRect.left = center;
            } else {
                center = (int) (trackBounds.left + trackBounds.width() * fraction);
                progressRect.right = center;
            }
            int thumbTop = getPaddingTop() + (contentH - thumbSize) / 2;
            indicatorRect.set(center - thumbSize / 2, thumbTop, center - thumbSize / 2 + thumbSize, thumbTop + thumbSize);
        } else {
            int top = getPaddingTop() + thumbSize / 2;
            int bottom = height - getPaddingBottom() - thumbSize / 2;
            int left = getPaddingLeft() + (contentW - thickness) / 2;
            trackBounds.set(left, top, left + thickness, Math.max(top, bottom));
            progressRect.set(trackBounds);
            int center = (int) (trackBounds.bottom - trackBounds.height() * fraction);
            progressRect.top = center;
            int thumbLeft = getPaddingLeft() + (contentW - thumbSize) / 2;
            indicatorRect.set(thumbLeft, center - thumbSize / 2, thumbLeft + thumbSize, center - thumbSize / 2 + thumbSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onDrawProgress(canvas);
        onDrawIndicator(canvas);
        if (tracking && minValue < maxValue) {
            int value = Math.round((float) progress / max * (maxValue - minValue)) + minValue;
            if (valuePaint == null) {
                valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                valuePaint.setColor(Color.WHITE);
                valuePaint.setTextAlign(Paint.Align.CENTER);
                valuePaint.setTextSize(indicatorRect.height() * 0.8f);
            }
            canvas.drawText(value > 0 ? "+" + value : String.valueOf(value), indicatorRect.exactCenterX(), indicatorRect.top, valuePaint);
        }
    }

    /**
     * Draws the track: the background layer over the whole track, the progress layer over the
     * filled part.
     */
    protected void onDrawProgress(Canvas canvas) {
        int[] state = isEnabled() ? ENABLED_STATE : DISABLED_STATE;
        if (trackDrawable != null) {
            if (trackDrawable instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) trackDrawable;
                Drawable background = layers.findDrawableByLayerId(android.R.id.background);
                if (background != null) {
                    background.setState(state);
                    background.setBounds(trackBounds);
                    background.draw(canvas);
                }
                Drawable fill = layers.findDrawableByLayerId(android.R.id.progress);
                if (fill != null) {
                    fill.setState(state);
                    if (fill instanceof ClipDrawable) {
                        fill.setBounds(trackBounds);
                        fill.setLevel(max > 0 ? (int) (progress * 10000L / max) : 0);
                    } else {
                        fill.setBounds(progressRect);
                    }
                    fill.draw(canvas);
                }
            } else {
                trackDrawable.setState(state);
                trackDrawable.setBounds(progressRect);
                trackDrawable.draw(canvas);
            }
        }
    }

    /**
     * Draws the thumb over indicatorRect.
     */
    protected void onDrawIndicator(Canvas canvas) {
        int[] state = isEnabled() ? ENABLED_STATE : DISABLED_STATE;
        if (indicatorRect.isEmpty()) {
            return;
        }
        if (thumbDrawable != null) {
            thumbDrawable.setState(state);
            thumbDrawable.setBounds(indicatorRect);
            thumbDrawable.draw(canvas);
        } else {
            thumbPaint.setColor(thumbColor);
            canvas.drawCircle(indicatorRect.exactCenterX(), indicatorRect.exactCenterY(), indicatorRect.width() / 2f, thumbPaint);
        }
        if (thumbOverlayColor != null) {
            thumbPaint.setColor(thumbOverlayColor.getColorForState(state, thumbOverlayColor.getDefaultColor()));
            canvas.drawCircle(indicatorRect.exactCenterX(), indicatorRect.exactCenterY(), indicatorRect.width() * 0.3f, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                    progressAnimator = null;
                }
                notifyStart();
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                onTouchDown(lastTouchX, lastTouchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dx = event.getX() - lastTouchX;
                    float dy = event.getY() - lastTouchY;
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    onTouchDrag(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    notifyStop();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A touch down at (x, y): the thumb jumps to the touched point.
     */
    protected void onTouchDown(float x, float y) {
        float fraction;
        if (!vertical) {
            if (trackBounds.width() <= 0) {
                return;
            }
            fraction = (x - trackBounds.left) / trackBounds.width();
            if (isRtl()) {
                fraction = 1f - fraction;
            }
        } else {
            if (trackBounds.height() <= 0) {
                return;
            }
            fraction = (trackBounds.bottom - y) / trackBounds.height();
        }
        fraction = Math.max(0f, Math.min(1f, fraction));
        setProgressInternal(Math.round(fraction * max), true, true);
    }

    /**
     * The finger moved by (dx, dy) since the last event; by default the thumb follows it to the
     * point now touched.
     */
    protected void onTouchDrag(float dx, float dy) {
        onTouchDown(lastTouchX, lastTouchY);
    }
}
