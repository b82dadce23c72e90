/*
 * An image view whose drawing is clipped to a rounded rectangle inside its padding. draw renders
 * the image into an offscreen layer, then paints maskPath with a DST_IN paint, which keeps only
 * the pixels the path covers. onSizeChanged rebuilds that path for each new size.
 */
package com.prisario.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import styleable.CropStyleable;

public class VideoCustomRoundAngleImageView extends AppCompatImageView {
    public Paint maskPaint;
    /**
     * Default corner radius of 10, scaled by screen density only when no attributes are supplied.
     */
    public int cornerRadiusX = 10;
    public int cornerRadiusY = 10;
    public Path maskPath;

    public VideoCustomRoundAngleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VideoCustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VideoCustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CropStyleable.VideoCustomRoundAngleImageView);
            // From XML, both radii take one dimension attribute in pixels; without that attribute
            // they stay at 10 pixels, not 10 dp.
            cornerRadiusX = cornerRadiusY = typedArray.getDimensionPixelSize(1, cornerRadiusX);
            typedArray.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            // Without attributes the radius becomes 10 dp, truncated to whole pixels by the int
            // field.
            cornerRadiusX *= density;
            cornerRadiusY *= density;
        }

        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        // DST_IN keeps existing pixels where the mask is opaque and erases them elsewhere; the
        // mask's own colour never shows.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPath = new Path();
    }

    @Override
    public final void draw(Canvas canvas) {
        // The separate layer limits the mask to this view's pixels instead of whatever is already
        // on the canvas beneath it.
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        canvas.drawPath(maskPath, maskPaint);
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask covers only the content area, so the padding is cut away as well.
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        maskPath.reset();
        maskPath.addRoundRect(rect, cornerRadiusX, cornerRadiusY, Path.Direction.CCW);
    }
}
