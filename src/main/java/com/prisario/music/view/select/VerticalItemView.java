/*
 * A View that draws an optional icon above an optional line of text, both centred horizontally,
 * with the icon, gap and text block centred vertically inside the padding. Attributes come from
 * CropStyleable.VERTICAL_ITEM_VIEW: indexes 0 to 5 give icon resource, icon size, gap, text, text
 * size and colour list. The colour list tints the icon and picks the text colour, using the
 * selected state when the view is selected and the enabled state otherwise.
 */
package com.prisario.music.view.select;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import styleable.CropStyleable;

import drawable.DrawableTint;

import app.core2.ViewUtils;
import app.color.ColorUtils;

import util.DrawableUtils;

public class VerticalItemView extends View {

    /**
     * Centre alignment means the x given to drawText is the middle of the text.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final String text;
    public final float textSize;
    public final int textGap;
    public Drawable icon;
    public final int iconSize;
    public ColorStateList tintList;


    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        TypedArray array = getResources().obtainAttributes(attrs, CropStyleable.VERTICAL_ITEM_VIEW);
        // A resource id of 0 leaves icon null, so no icon is drawn.
        int resId = array.getResourceId(0, 0);
        iconSize = array.getDimensionPixelSize(1, 0);
        textSize = array.getDimension(4, 0);
        text = array.getString(3);
        textGap = array.getDimensionPixelOffset(2, 0);
        // Read before recycle because the TypedArray cannot be used after it.
        ColorStateList tempList = array.getColorStateList(5);
        array.recycle();
        if (resId != 0) {
            icon = DrawableUtils.getDrawable(context, resId);
        }
        if (tempList != null) {
            // Without the colour attribute, tintList stays null: the icon keeps its own colours
            // and the text is drawn white.
            setTintList(tempList);
        }
        textPaint.setTextSize(textSize);
    }

    public void setTintList(ColorStateList colors) {
        tintList = colors;
        if (icon != null) {
            icon = icon;
            DrawableTint.setTintList(icon, colors);
        }
        // postInvalidate lets this be called off the UI thread as well.
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int[] enabledState = ColorUtils.STATE_ENABLED;
        int[] selectedState = ColorUtils.STATE_SELECTED;
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // Block height is iconSize + textGap + textSize; e.g. height 100 with no padding, icon 48,
        // gap 4, text 12 gives startY (100-64)/2 = 18.
        int startY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - (int) (iconSize + textGap + textSize)) / 2;
        if (icon != null) {
            icon.setBounds(centerX - iconSize / 2, startY, centerX + iconSize / 2, startY + iconSize);
            // Only two states are ever set, so a disabled view is still drawn with the enabled
            // state.
            icon.setState(isSelected() ? selectedState : enabledState);
            icon.getCurrent().draw(canvas);
        }
        if (text != null) {
            // Middle of the text slot; in the example above 18+48+4+6 = 76, which
            // ViewUtils.getBaselineY turns into the y used by drawText.
            float textBaseY = startY + iconSize + textGap + textSize / 2;
            if (tintList != null) {
                // White is the fallback when the list has no colour for the chosen state.
                textPaint.setColor(tintList.getColorForState(isSelected() ? selectedState : enabledState, Color.WHITE));
            } else {
                textPaint.setColor(Color.WHITE);
            }
            canvas.drawText(text, centerX, ViewUtils.getBaselineY(textPaint, textBaseY), textPaint);
        }
    }
}
