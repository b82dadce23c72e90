/*
 * Measures itself as a square whose side is the smaller of the measured width and height times a
 * scale factor. The scale defaults to 0.9 and can be changed by a layout attribute or by setScale.
 * onMeasure measures twice: first to learn the available size, then again with an exact square
 * spec so that children are measured at the final size.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import styleable.CropStyleable;

public class AlbumSquareFramelayout extends FrameLayout {
    private float scale = 0.9f;

    public AlbumSquareFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public AlbumSquareFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CropStyleable.AlbumSquareFramelayout);
            // Reads attribute index 0 of the styleable, keeping the current scale if that
            // attribute is absent.
            scale = typedArray.getFloat(0, scale);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a first pass of 400x300 with scale 0.9 gives a side of (int)(300*0.9) = 270.
        final int size = (int) (Math.min(getMeasuredWidth(), getMeasuredHeight()) * scale);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // Passing the width spec for both dimensions makes the height equal the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setScale(float scale) {
        this.scale = scale;
        // requestLayout runs onMeasure again so that the new scale takes effect.
        requestLayout();
    }
}
