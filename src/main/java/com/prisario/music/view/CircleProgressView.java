/*
 * Draws a circular progress ring: a full track circle, with a clockwise arc over it that starts at
 * the top and sweeps progress/max of 360 degrees. Colors, stroke width, progress and max come from
 * layout attributes, with defaults. Each setter stores its value and posts a redraw, so the
 * setters may be called off the UI thread. The ring fits the largest centered square inside the
 * padding.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import styleable.CropStyleable;

public class CircleProgressView extends View {
    private int max = 100;
    private int strokeWidth = 4;
    /**
     * ARGB values: opaque white for progress and half-transparent white for the track.
     */
    private int progressColor = 0xffffffff;
    private int trackColor = 0x80ffffff;
    private int progress;
    private RectF arcBounds = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            // obtainAttributes resolves the attributes against resources only, with no theme or
            // style applied.
            TypedArray typedArray = getResources().obtainAttributes(attrs, CropStyleable.CircleProgressView);
            progress = typedArray.getInt(2, progress);
            max = typedArray.getInt(1, max);
            strokeWidth = typedArray.getDimensionPixelSize(4, strokeWidth);
            trackColor = typedArray.getColor(0, trackColor);
            progressColor = typedArray.getColor(3, progressColor);
            typedArray.recycle();
        }
        // Applies the attribute's stroke width to the paint; the earlier setStrokeWidth only
        // covered the default.
        setProgressWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int width = right - left;
        int height = bottom - top;
        // Example: a 200x100 content area takes the else branch with space 50, so the square spans
        // x from left+50 to left+150.
        if (width < height) {
            float space = (height - width) / 2f;
            arcBounds.set(left, top + space, right, top + (height + width) / 2f);
        } else {
            float space = (width - height) / 2f;
            arcBounds.set(left + space, top, left + (width + height) / 2f, bottom);
        }

        float halfStroke = paint.getStrokeWidth() / 2;
        // Insets by half the stroke so that the stroked edge stays inside the square instead of
        // being clipped.
        arcBounds.inset(halfStroke, halfStroke);

        paint.setColor(trackColor);
        canvas.drawArc(arcBounds, -90, 360, false, paint);
        paint.setColor(progressColor);
        // A max of zero or less draws no progress instead of dividing by zero; percent is clamped
        // to 0..1, so progress 150 of 100 draws a full circle.
        float percent = max > 0 ? progress / (float) max : 0;
        canvas.drawArc(arcBounds, -90, Math.max(0, Math.min(percent, 1)) * 360, false, paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.trackColor = color;
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        postInvalidate();
    }

    public void setProgressWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        postInvalidate();
    }

}
