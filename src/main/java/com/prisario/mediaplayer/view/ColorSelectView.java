/*
 * Draws a row of seven preset colour circles and lets the user pick one by tapping it.
 * onSizeChanged lays out one cell per colour, and onDraw paints the circles and puts a check
 * drawable on the one that matches selectedColor. onTouchEvent maps a release point back to a cell
 * index. The selection is only an int colour, so a value given to setColor that matches no preset
 * draws no check.
 */
package com.prisario.mediaplayer.view;

import listener.ColorChangeListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import styleable.CropStyleable;

import util.DrawableUtils;

public class ColorSelectView extends View {

    /**
     * One cell per entry in presetColors. The indices must line up, since drawing and touch both
     * read presetColors[i] for cell i.
     */
    public final Rect[] cellRects = new Rect[7];
    public final RectF arcRect = new RectF();
    public final Paint paint;
    public ColorChangeListener colorChangedListener;
    public Drawable checkDrawable;
    /**
     * Circle diameter and check size in pixels, from the styled attributes; the check size
     * defaults to the circle size.
     */
    public final int circleSize;
    public final int checkSize;
    public static final int[] presetColors = new int[]{Color.WHITE, -117677, -14684531, -15691019, -9638413, -12982, -103384};
    public int selectedColor;

    public ColorSelectView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, CropStyleable.colorSelectAttrs);
        // Attribute index 2 gives the circle size, 48 px when absent; index 1 gives the check size
        // and index 0 the check drawable resource.
        circleSize = a.getDimensionPixelOffset(2, 48);
        checkSize = a.getDimensionPixelOffset(1, circleSize);
        final int checkResId = a.getResourceId(0, 0);
        if (checkResId != 0) {
            checkDrawable = DrawableUtils.loadDrawable(context, checkResId);
        }
        a.recycle();

        for (int i = 0; i < cellRects.length; i++) {
            cellRects[i] = new Rect();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each cell is as wide as the larger of circle and check, spread so the first and last
        // meet the padding. With width 480, no padding, circle 48 and check 60: cell 60, gap (480
        // - 420) / 6 = 10, so cell i starts at 70 * i. The inset of (60 - 48) / 2 = 6 then leaves
        // a 48 px circle centred in the cell.
        final int maxSize = getMinSize();
        final int maxOffset = (getMinSize() - circleSize) / 2;
        final int paddingWidth = w - getPaddingLeft() - getPaddingRight();
        // A width smaller than seven cells gives a negative gap, so the cells overlap.
        final float interval = (paddingWidth - maxSize * cellRects.length) / (cellRects.length - 1.0f);
        final int left = getPaddingLeft();
        final int top = getPaddingTop()
                + (h - maxSize - getPaddingTop() - getPaddingBottom()) / 2;
        final int bottom = top + maxSize;
        for (int i = 0; i < cellRects.length; i++) {
            final int offsetLeft = (int) (left + i * (maxSize + interval));
            cellRects[i].set(offsetLeft, top, offsetLeft + maxSize, bottom);
            cellRects[i].inset(maxOffset, maxOffset);
        }
    }

    /**
     * Returns the larger size despite its name, because a cell must fit both the circle and the
     * check.
     */
    private int getMinSize() {
        return Math.max(circleSize, checkSize);
    }

    private float getCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        for (int i = 0; i < cellRects.length; i++) {
            final Rect rect = cellRects[i];
            final int color = presetColors[i];
            final RectF rectF = arcRect;
            rectF.set(rect);
            // Stored white is painted with 0xfff5f5f5 instead; selection still compares against
            // the stored value.
            if (color == Color.WHITE) {
                paint.setColor(0xfff5f5f5);
            } else {
                paint.setColor(color);
            }
            // A full 360-degree arc drawn with the fill style paints a solid circle in the cell's
            // inset rect.
            canvas.drawArc(rectF, 0, 360, false, paint);
            if (selectedColor == color && checkDrawable != null) {
                final int centerX = rect.centerX();
                final int centerY = rect.centerY();
                // The check is a checkSize square centred on the circle, so a check larger than
                // the circle spills into the cell's margin.
                checkDrawable.setBounds(centerX - checkSize / 2, centerY - checkSize / 2, centerX + checkSize / 2, centerY + checkSize / 2);
                checkDrawable.draw(canvas);
            }
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Unless the parent fixes the height, the view asks for exactly one cell plus padding
            // plus 2 px.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinSize() + getPaddingTop() + getPaddingBottom() + 2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claims the gesture only when the press lands on a circle, so presses elsewhere reach
            // other handlers.
            return findColorIndex(event) != -1;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The release point chooses the colour, so pressing one circle and releasing on
            // another selects the second.
            final int index = findColorIndex(event);
            if (index != -1) {
                final int color = presetColors[index];
                if (selectedColor != color) {
                    // The listener hears only real changes; tapping the circle already selected
                    // consumes the event without a callback.
                    setColor(color);
                    if (colorChangedListener != null) {
                        colorChangedListener.onColorChanged(color);
                        return true;
                    }
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnColorChangedListener(final ColorChangeListener colorChangedListener) {
        this.colorChangedListener = colorChangedListener;
    }

    public void setColor(final int color) {
        // Does not call the listener; postInvalidate lets this be called from threads other than
        // the UI thread.
        selectedColor = color;
        postInvalidate();
    }

    /**
     * Returns the first cell that contains the point, or -1 between or outside the circles.
     */
    public final int findColorIndex(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        for (int index = 0; index < cellRects.length; index++) {
            if (cellRects[index].contains(x, y)) {
                return index;
            }
        }
        return -1;
    }
}
