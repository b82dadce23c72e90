/*
 * A custom seek bar drawn on a plain View, horizontal or vertical, whose progress runs from 0 to
 * maxValue. The constructor reads styled attributes for the drawables, track thickness, max and
 * orientation. updateLayout turns size, padding and progress into track, filled-part and thumb
 * rectangles, which both onDraw and onTouchEvent read. Touches change progress through
 * setProgressInternal, which clamps the value, recomputes the layout, redraws and tells the
 * SeekBar2Listener. While the bar is pressed, a signed value mapped onto minProgress..maxProgress
 * is drawn beside the thumb.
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
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import app.color.ColorUtils;

import audio.mp3.music.player.R;
import app.core2.ViewUtils;

public class SeekBar2 extends View {
    /**
     * Scaled to fill thumbRect; its intrinsic aspect ratio fixes how long the thumb is along the
     * track.
     */
    private Drawable thumbDrawable;
    /**
     * Drawn over the thumb, shrunk by thumbInset on every side.
     */
    private Drawable thumbIcon;
    private int thumbInset;
    private Drawable trackDrawable;
    /**
     * These three rects are in view coordinates and are rebuilt by updateLayout on each size or
     * progress change.
     */
    private Rect trackRect;
    private Rect progressRect;
    private Rect thumbRect;
    private Rect iconRect;
    /**
     * Origin for drag deltas; it moves only after a move that actually changed progress.
     */
    private PointF touchDownPoint;
    /**
     * Zero means derive it from the view height on first layout.
     */
    private int trackThickness;
    private boolean vertical = false;
    /**
     * Backs the overridden isPressed/setPressed, so the value label is drawn only during a touch.
     */
    private boolean pressed;
    private boolean showScale = false;
    private int maxValue = 100;
    private int progress = 0;
    private SeekBar2Listener listener;
    private Paint outlinePaint;
    private Paint textPaint;
    /**
     * minProgress and maxProgress give the range the pressed label maps progress onto; when both
     * are zero, or min is not below max, no label is drawn.
     */
    private int maxProgress;
    private int minProgress;

    public SeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRect = new Rect();
        thumbInset = 0;
        trackRect = new Rect();
        progressRect = new Rect();
        thumbRect = new Rect();
        touchDownPoint = new PointF();
        trackThickness = 0;

        // Attributes are read by position in R.styleable.SeekBar2, so these indices must match the
        // order of that array.
        TypedArray array = getResources().obtainAttributes(attrs, R.styleable.SeekBar2);
        thumbDrawable = array.getDrawable(6);
        thumbIcon = array.getDrawable(7);
        thumbInset = (int) array.getDimension(8, thumbInset);
        trackDrawable = array.getDrawable(4);
        progress = array.getInt(3, progress);
        trackThickness = array.getDimensionPixelOffset(5, trackThickness);
        maxValue = array.getInt(2, maxValue);
        vertical = array.getBoolean(1, vertical);
        showScale = array.getBoolean(0, showScale);
        array.recycle();
        // Re-applies the current enabled state so thumbIcon starts with the matching drawable
        // state.
        setEnabled(isEnabled());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateLayout(w, h);
    }

    /**
     * The track is shortened by one thumb length and centred, so the thumb centre can reach both
     * track ends. Example, horizontal: width 400, no padding, height 40, square thumb gives
     * logicWidth 40 and a track from x=20 to x=380 (width 360); progress 50 of 100 puts
     * progressRect.right at 200 and the thumb at 180..220.
     */
    private void updateLayout(int width, int height) {
        // Before the first layout there is no size; onSizeChanged calls this again later.
        if (width == 0 || height == 0) {
            return;
        }
        // Set once to a quarter of the height; later height changes keep the derived value.
        if (trackThickness == 0) {
            trackThickness = height / 4;
        }
        // Filled fraction of the track, 0..1, guarded against a zero max.
        float progressAngle = maxValue > 0 ? (float) progress / maxValue : 0f;
        if (!vertical) {
            int availHeight = height - getPaddingTop() - getPaddingBottom();
            // Thumb length follows the drawable's width/height ratio at the available height;
            // without a drawable the thumb is square.
            int logicWidth = thumbDrawable != null
                    ? (int) ((float) thumbDrawable.getIntrinsicWidth() / thumbDrawable.getIntrinsicHeight()
                    * availHeight) : availHeight;
            trackRect.set(0, 0, width - getPaddingLeft() - getPaddingRight() - logicWidth, trackThickness);
            trackRect.offsetTo(getPaddingLeft() + logicWidth / 2, (height - trackThickness) / 2);
            progressRect.set(trackRect);
            progressRect.right = (int) (trackRect.left + trackRect.width() * progressAngle);
            thumbRect.set(0, 0, logicWidth, availHeight);
            thumbRect.offsetTo(progressRect.right - logicWidth / 2, (height - thumbRect.height()) / 2);
        } else {
            int availWidth = width - getPaddingLeft() - getPaddingRight();
            int thumbH = thumbDrawable != null
                    ? (int) ((float) thumbDrawable.getIntrinsicHeight() / thumbDrawable.getIntrinsicWidth()
                    * availWidth) : availWidth;
            trackRect.set(0, 0, trackThickness, height - getPaddingTop() - getPaddingBottom() - thumbH);
            trackRect.offsetTo((width - trackThickness) / 2, getPaddingTop() + thumbH / 2);
            progressRect.set(trackRect);
            // Vertical progress grows upward from the bottom of the track.
            progressRect.top = (int) (trackRect.bottom - trackRect.height() * progressAngle);
            thumbRect.set(0, 0, availWidth, thumbH);
            thumbRect.offsetTo((width - thumbRect.width()) / 2, progressRect.top - thumbH / 2);
        }
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (thumbIcon != null) {
            thumbIcon.setState(enabled ? ColorUtils.STATE_ENABLED : ColorUtils.STATE_DISABLED);
        }
        super.setEnabled(enabled);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values below 1 fall back to 100; progress is clamped into the new range and the layout
     * recomputed without notifying the listener.
     */
    public void setMax(int max) {
        if (max < 1) {
            max = 100;
        }
        if (maxValue != max) {
            this.maxValue = max;
            progress = Math.min(progress, max);
            updateLayout(getWidth(), getHeight());
            invalidate();
        }
    }

    public void setTrackDrawable(Drawable d) {
        this.trackDrawable = d;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            float x = event.getX();
            float y = event.getY();
            // A press away from the thumb jumps the progress to the pressed position
            if (!vertical && (x < thumbRect.left - 8 || x > thumbRect.right + 8)
                    || (vertical && (y < thumbRect.top || y > thumbRect.bottom))) {
                // The press is mapped linearly onto the track: x=200 on a track starting at 20 and
                // 360 wide with max 100 gives 180/360*100 = 50; positions past the ends are
                // clamped in setProgressInternal.
                int progress = 0;
                if (!vertical) {
                    progress = (int) ((x - trackRect.left) / trackRect.width() * maxValue);
                } else {
                    progress = (int) ((trackRect.bottom - y) / trackRect.height() * maxValue);
                }
                setProgressInternal(progress, true);
            }
            if (listener != null) {
                listener.onStartTrackingTouch(this);
            }
            // Recorded after any jump, so the following drag is measured from here.
            touchDownPoint.set(event.getX(), event.getY());
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            boolean changed = false;
            // Progress moves by the distance since touchDownPoint scaled to track length; a delta
            // under one step truncates to 0 and leaves touchDownPoint in place so small moves add
            // up. With track 360 and max 100, a 2px move gives 0, but a further 2px makes 4px and
            // gives 1.
            float distanceX = event.getX() - touchDownPoint.x;
            float distanceY = event.getY() - touchDownPoint.y;
            if (!vertical) {
                int progress = 0;
                progress = (int) (distanceX * maxValue / trackRect.width());
                if (progress != 0) {
                    setProgressInternal(getProgress() + progress, true);
                    changed = true;
                }
            } else {
                int progress = 0;
                // Negated because screen y grows downward while progress grows upward.
                progress = -(int) (distanceY * maxValue / trackRect.height());
                if (progress != 0) {
                    setProgressInternal(getProgress() + progress, true);
                    changed = true;
                }
            }
            if (changed) {
                touchDownPoint.set(event.getX(), event.getY());
                return true;
            }
        } else {
            // Any other action, such as up or cancel, ends the drag and reports it to the
            // listener.
            setPressed(false);
            if (listener != null) {
                listener.onStopTrackingTouch(this);
            }
            return true;
        }
        return true;
    }

    /**
     * Clamps to 0..maxValue, then stores, relayouts, redraws and notifies. A user change equal to
     * the current value is dropped, so drags do not repeat reports; with fromUser false the
     * listener is called even when the value is unchanged.
     */
    private void setProgressInternal(int progress, boolean fromUser) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxValue) {
            progress = maxValue;
        }
        if (!fromUser || this.progress != progress) {
            this.progress = progress;
            updateLayout(getWidth(), getHeight());
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    public void setOnSeekBarListener(SeekBar2Listener listener) {
        this.listener = listener;
    }

    /**
     * Runs through setProgressInternal with fromUser false, so the listener still receives the
     * change, flagged as not from the user.
     */
    public void setProgressSilently(int progress) {
        setProgressInternal(progress, false);
    }

    public void setIconTint(int color) {
        if (thumbIcon != null) {
            // The wrapped drawable replaces thumbIcon, so later setState and draw calls go to the
            // tinted one.
            thumbIcon = DrawableCompat.wrap(thumbIcon);
            DrawableCompat.setTintList(thumbIcon, ColorStateList.valueOf(color));
            invalidate();
        }
    }

    /**
     * Layers are drawn in order scale, track, thumb, icon, then the pressed label, each later one
     * on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawScale(canvas);
        if (trackDrawable != null) {
            // A LayerDrawable track is split by layer id: background over the whole track, then
            // the progress layer, or secondaryProgress when disabled.
            if (trackDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) trackDrawable;
                Drawable drawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (drawable != null) {
                    drawable.setBounds(trackRect);
                    drawable.draw(canvas);
                }
                drawable = layerDrawable.findDrawableByLayerId(isEnabled() ? android.R.id.progress
                        : android.R.id.secondaryProgress);
                if (drawable != null) {
                    // A ClipDrawable keeps full track bounds and is clipped by level out of 10000,
                    // with half a thumb taken off the track length. Progress 50 of 100, track 360,
                    // thumb 40: 5000 * (360 - 20) / 360 = 4722.
                    if (drawable instanceof ClipDrawable) {
                        drawable.setBounds(trackRect);
                        int level = 0;
                        if (!vertical) {
                            level = (int) (progress * 10000f / maxValue * (trackRect.width() - thumbRect.width() / 2)
                                    / trackRect.width());
                        } else {
                            level = (int) (progress * 10000f / maxValue * (trackRect.height() - thumbRect.height() / 2)
                                    / trackRect.height());
                        }
                        drawable.setLevel(level);
                    } else {
                        // Other drawables are stretched over the filled part only.
                        drawable.setBounds(progressRect);
                    }
                    drawable.draw(canvas);
                }
            } else {
                trackDrawable.setBounds(trackRect);
                trackDrawable.draw(canvas);
            }
        }
        if (thumbDrawable != null) {
            // Drawable state is set on every draw from the enabled flag.
            if (!isEnabled()) {
                thumbDrawable.setState(ColorUtils.STATE_DISABLED);
            } else {
                thumbDrawable.setState(ColorUtils.STATE_NORMAL);
            }
            thumbDrawable.setBounds(thumbRect);
            thumbDrawable.draw(canvas);
        }
        if (thumbIcon != null) {
            if (!isEnabled()) {
                thumbIcon.setState(ColorUtils.STATE_DISABLED);
            } else {
                thumbIcon.setState(ColorUtils.STATE_NORMAL);
            }
            iconRect.set(thumbRect);
            iconRect.inset(thumbInset, thumbInset);
            thumbIcon.setBounds(iconRect);
            thumbIcon.draw(canvas);
        }
        // The label needs the pressed state and a range with minProgress below maxProgress.
        if (isPressed() && (minProgress != 0 || maxProgress != 0) && minProgress < maxProgress) {
            String info = null;
            // Progress is mapped linearly onto the range and truncated; positives get a plus sign.
            // Range -10..10 with progress 75 of 100 gives 0.75*20 - 10 = 5, shown as "+5".
            int num = (int) ((float) progress / maxValue * (maxProgress - minProgress) + minProgress);
            if (num > 0) {
                info = "+" + num;
            } else {
                info = String.valueOf(num);
            }
            if (info != null) {
                // Created on the first label draw and reused afterwards.
                if (textPaint == null) {
                    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 20f));
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                }
                float x = 0f;
                float y = 0f;
                // Vertically the label is centred horizontally above the thumb but kept below the
                // top padding; horizontally it sits right of the thumb, kept inside the right
                // padding.
                if (vertical) {
                    float h = textPaint.getTextSize();
                    x = getWidth() / 2;
                    y = Math.max(getPaddingTop() + h / 2 + 8, thumbRect.top - 16 - h / 2);
                    y = ViewUtils.getBaselineY(textPaint, y);
                } else {
                    float w = textPaint.measureText(info);
                    x = Math.min(getWidth() - getPaddingRight() - w / 2 - 8, thumbRect.right + 16 + w / 2);
                    y = ViewUtils.getBaselineY(textPaint, getHeight() / 2);
                }
                canvas.drawText(info, x, y, textPaint);
            }
        }
    }

    // Draws 31 guide lines; every fifth one spans the full width
    private void drawScale(Canvas canvas) {
        if (showScale) {
            if (outlinePaint == null) {
                outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(1f);
                outlinePaint.setColor(0xFF434347);
            }
            // Long lines span the content width; short ones cover its middle half, from one
            // quarter to three quarters. The first line starts half a thumb height below the track
            // top, and each next one is avg lower.
            float startX = getPaddingLeft(), shortX = startX + (getWidth() - getPaddingLeft() - getPaddingRight()) / 4f,
                    longX = shortX + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
                    endX = getWidth() - getPaddingRight(),
                    y = trackRect.top + thumbRect.height() / 2f,
                    avg = (trackRect.height() - y * 2f) / 30;
            for (int i = 0; i < 31; ++i) {
                canvas.drawLine(i % 5 == 0 ? startX : shortX, y, i % 5 == 0 ? endX : longX, y,
                        outlinePaint);
                y += avg;
            }
        }
    }

    /**
     * Told when a drag on the bar starts and stops, and of each progress change.
     */
    public interface SeekBar2Listener {
        void onStartTrackingTouch(SeekBar2 seekBar);

        void onStopTrackingTouch(SeekBar2 seekBar);

        /**
         * fromUser is true for touch changes and false for setProgressSilently.
         */
        void onProgressChanged(SeekBar2 seekBar, int progress, boolean fromUser);
    }
}
