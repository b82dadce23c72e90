/*
 * Image view that sizes itself from the space offered, like SquareFrameLayout: the square source
 * set with setSquare turns the offered width and height into the two measure specs used; without
 * one the view is a square as large as the smaller side.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.sampler.SpectrumSource;

public class SquareImageView extends AppCompatImageView {
    private SpectrumSource square;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquare(SpectrumSource square) {
        this.square = square;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (square != null) {
            int[] specs = square.computeBands(width, height);
            super.onMeasure(specs[0], specs[1]);
            return;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int size = MeasureSpec.makeMeasureSpec(Math.min(width, height), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }
}
