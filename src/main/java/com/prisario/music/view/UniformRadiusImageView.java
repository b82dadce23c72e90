/*
 * Image view with rounded corners of one radius, read from the
 * CropStyleable.UNIFORM_RADIUS_IMAGE_VIEW attributes. Shape 0 hands the rounding to
 * AppUtils.setRoundedOutline at construction. Any other shape with a positive radius clips drawing
 * to a path that is rebuilt on each size change, and a radius of 0 turns off both.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import styleable.CropStyleable;

import java.util.Arrays;

import common.AppUtils;

/**
 * 支持圆角裁剪的ImageView
 */
public class UniformRadiusImageView extends AppCompatImageView {

    public final Path clipPath;
    public final int cornerRadius;

    public UniformRadiusImageView(Context context) {
        this(context, null, 0);
    }

    public UniformRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniformRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, CropStyleable.UNIFORM_RADIUS_IMAGE_VIEW);
        // Index 0 is the corner radius in pixels and index 1 the shape, both defaulting to 0; the
        // TypedArray is recycled right after reading.
        cornerRadius = a.getDimensionPixelSize(0, 0);
        int clipShape = a.getInt(1, 0);
        a.recycle();

        // 针对shape=0的情况,直接使用Outline
        if (clipShape == 0) {
            if (cornerRadius > 0) {
                AppUtils.setRoundedOutline(this, cornerRadius);
            }
            clipPath = null; // 不需要 clipPath 了
        } else if (cornerRadius > 0) {
            clipPath = new Path();
        } else {
            clipPath = null;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (clipPath != null && w > 0 && h > 0) {
            clipPath.reset();
            // The rect sits inside the padding, so the image is clipped to its padded area, and
            // all eight radius values are equal, which gives the same curve at every corner.
            RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
            float radius = cornerRadius;
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        int checkpoint = 0;
        if (clipPath != null) {
            // Saving before the clip and restoring to that count afterwards limits the clip to the
            // superclass drawing.
            checkpoint = canvas.save();
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (clipPath != null) {
            canvas.restoreToCount(checkpoint);
        }
    }
}
