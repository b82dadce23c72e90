/*
 * Draws a row of page-indicator dots centered in the view. The dot at currentPosition is painted
 * in selectColor as a wider rounded bar, and the others are defaultColor circles. Dot radius and
 * gap come from XML attributes, and right-to-left layouts start the row from the right edge.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtils;

import styleable.CropStyleable;

public class RoundRectIndicatorView extends View {
    private int radius;
    private int spacing;
    private int count, currentPosition;
    private Paint paint;
    private int defaultColor, selectColor;
    private float selectExtra;
    private RectF rectF;

    public RoundRectIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CropStyleable.roundRectIndicatorAttrs);
        // Index 0 of the attribute array gives the dot radius, defaulting to 3dp. Rounding up
        // turns the float dimension into whole pixels for the integer layout math below.
        radius = (int) Math.ceil(typedArray.getDimension(0, DensityUtils.dpToPx(context, 3)));
        spacing = (int) Math.ceil(typedArray.getDimension(1, DensityUtils.dpToPx(context, 9)));
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        defaultColor = 0xff888888;
        selectColor = Color.WHITE;
        // Half-width of the selected bar, which makes the bar 4 * radius wide against 2 * radius
        // for a plain dot.
        selectExtra = radius * 2f;
        rectF = new RectF();
    }

    /**
     * Each dot is 2 * radius wide with one spacing between neighbours. For 4 dots, radius 3 and
     * spacing 9, that is 24 + 27 = 51 px; a selected end dot's bar reaches radius past this width.
     */
    public int getDrawWidth() {
        return count * radius * 2 + (count - 1) * spacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one page nothing is drawn.
        if (count > 1) {
            if (LAYOUT_DIRECTION_RTL == getLayoutDirection()) {
                // In RTL this holds the right edge of the centered row, and dots step leftward, so
                // index 0 sits rightmost.
                int left = (getWidth() + getDrawWidth()) / 2;
                int center = getHeight() / 2;
                for (int i = 0; i < count; i++) {
                    paint.setColor(i == currentPosition ? selectColor : defaultColor);
                    int l = left - (radius * 2 + spacing) * i;
                    if (i == currentPosition) {
                        rectF.set(l - radius + selectExtra, center - radius, l - radius - selectExtra, radius + center);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                    } else {
                        canvas.drawCircle(l - radius, center, radius, paint);
                    }
                }
            } else {
                int left = (getWidth() - getDrawWidth()) / 2;
                int center = getHeight() / 2;
                for (int i = 0; i < count; i++) {
                    paint.setColor(i == currentPosition ? selectColor : defaultColor);
                    int l = left + (radius * 2 + spacing) * i;
                    if (i == currentPosition) {
                        rectF.set(l + radius - selectExtra, center - radius, l + radius + selectExtra, radius + center);
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                    } else {
                        canvas.drawCircle(l + radius, center, radius, paint);
                    }
                }
            }
        }

    }

    /**
     * Does not redraw; the new count shows on the next invalidate, such as the one from
     * setCurrentPosition.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }
}
