/*
 * A seek bar standing upright: the bottom is 0 and the top the maximum. Switching it on or off is
 * told to the equalizer listener.
 */
package com.zaldaro.model.equize;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A bar whose base horizontal seek bar is laid out and drawn turned by a quarter turn. Measure and
 * size calls pass width and height swapped, and onDraw rotates the canvas to match. Touches are
 * read from the Y position and reported to changeListener by hand. setEnabled also tells
 * equalizerListener.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    private EqualizerListener equalizerListener;
    /**
     * Kept here because onTouchEvent calls the start, change and stop callbacks itself.
     */
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEqualizerListener(EqualizerListener listener) {
        equalizerListener = listener;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (equalizerListener != null) {
            equalizerListener.onEnabledChanged(enabled);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the base lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base measured with swapped specs, so its result is swapped back.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turning by -90 and shifting by the height brings the sideways drawing back inside the
        // view, with 0 at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Lays the track out again so the thumb follows progress set from code.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar returns false, so the touch goes on to the parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Top is max. With max 100, height 400 and y 100, progress is 100 - 25 = 75. At y
                // -20 it would be 105, which the next line clamps to 100.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                progress = Math.max(0, Math.min(getMax(), progress));
                super.setProgress(progress);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (changeListener != null) {
                    changeListener.onProgressChanged(this, progress, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Each action returns true while enabled, so the bar keeps getting the gesture.
        return true;
    }
}
