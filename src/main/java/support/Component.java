/*
 * Two small roles merged into one class. Kind 17 is a wall clock (getTime). The calendar role,
 * made by fromStyle, is the look of one item of the material date picker read from a style: its
 * insets, fill, text and stroke colours and stroke width.
 */
package support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;

import audio.mp3.music.player.R;

public final class Component {
    public final int kind;
    /** Calendar role: the item's insets, and its colours and stroke width. */
    public Rect insets;
    public ColorStateList fillColor;
    public ColorStateList textColor;
    public ColorStateList strokeColor;
    public int strokeWidth;

    public Component(int kind) {
        this.kind = kind;
    }

    /** Kind 17: the current time in milliseconds. */
    public long getTime() {
        return System.currentTimeMillis();
    }

    /** Reads a calendar item style; a style id of 0 gives an item with no insets and no colours. */
    public static Component fromStyle(Context context, int styleResId) {
        Component item = new Component(22);
        item.insets = new Rect();
        if (styleResId == 0) {
            return item;
        }
        TypedArray array = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);
        item.insets.set(array.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetLeft, 0),
                array.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetTop, 0),
                array.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetRight, 0),
                array.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetBottom, 0));
        item.fillColor = array.getColorStateList(R.styleable.MaterialCalendarItem_itemFillColor);
        item.textColor = array.getColorStateList(R.styleable.MaterialCalendarItem_itemTextColor);
        item.strokeColor = array.getColorStateList(R.styleable.MaterialCalendarItem_itemStrokeColor);
        item.strokeWidth = array.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        array.recycle();
        return item;
    }
}
