/*
 * Layer over the crop image: it dims everything outside the crop rectangle (or outside the circle
 * inside it), and draws the crop frame with thicker corners and an optional grid. The rectangle is
 * the largest one of the target aspect ratio that fits the view inside its padding, centred; the
 * image view below computes the same rectangle through cropRectFor.
 */
package com.prisario.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    /**
     * The crop rectangle in this view's coordinates. It is worked out again on layout and on a
     * ratio change, and onDraw reads it.
     */
    public final RectF cropViewRect = new RectF();
    public final Paint dimmedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cropFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cropFrameCornersPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cropGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    public boolean circleDimmedLayer;
    public int dimmedColor = 0x33000000;
    public boolean showCropFrame = true;
    public boolean showCropGrid;
    /**
     * These are counts of inner lines, so 2 rows and 2 columns divide the rectangle into thirds
     * each way.
     */
    public int cropGridRowCount = 2;
    public int cropGridColumnCount = 2;
    public boolean freestyleCropEnabled;
    public float targetAspectRatio;
    public OverlayViewChangeListener overlayViewChangeListener;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimmedStrokePaint.setStyle(Paint.Style.STROKE);
        cropFramePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The largest rectangle of the ratio inside the padded view, centred; a ratio of 0 or less
     * takes the whole padded area.
     */
    public static void cropRectFor(View view, float aspectRatio, RectF out) {
        float left = view.getPaddingLeft();
        float top = view.getPaddingTop();
        float width = view.getWidth() - view.getPaddingRight() - left;
        float height = view.getHeight() - view.getPaddingBottom() - top;
        // This branch also covers a view that has not been measured yet. Math.max turns a negative
        // size into an empty rectangle.
        if (aspectRatio <= 0 || width <= 0 || height <= 0) {
            out.set(left, top, left + Math.max(0, width), top + Math.max(0, height));
            return;
        }
        float cropWidth = width;
        // The rectangle is fitted to the width first; if that makes it too tall, it is fitted to
        // the height. Example: a padded area of 1000x800 at ratio 1 would be 1000 tall, so it
        // becomes 800x800, placed 100 px in from the left padding.
        float cropHeight = width / aspectRatio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectRatio;
        }
        float x = left + (width - cropWidth) / 2;
        float y = top + (height - cropHeight) / 2;
        out.set(x, y, x + cropWidth, y + cropHeight);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        overlayViewChangeListener = listener;
    }

    public void setTargetAspectRatio(float aspectRatio) {
        targetAspectRatio = aspectRatio;
        // Before the first layout only the ratio is stored, and onLayout then computes the
        // rectangle.
        if (getWidth() > 0) {
            cropRectFor(this, aspectRatio, cropViewRect);
            // postInvalidate can be called from any thread.
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout with no change of size or position keeps the rectangle. Ratio changes are
        // handled in setTargetAspectRatio.
        if (changed) {
            cropRectFor(this, targetAspectRatio, cropViewRect);
        }
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
    }

    public void setCircleDimmedLayer(boolean circle) {
        circleDimmedLayer = circle;
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
    }

    public void setCropFrameColor(int color) {
        cropFramePaint.setColor(color);
        cropFrameCornersPaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        cropFramePaint.setStrokeWidth(width);
        // The corner marks are drawn three times as thick as the frame.
        cropFrameCornersPaint.setStrokeWidth(width * 3);
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
    }

    public void setCropGridRowCount(int count) {
        cropGridRowCount = count;
    }

    public void setCropGridColumnCount(int count) {
        cropGridColumnCount = count;
    }

    public void setCropGridColor(int color) {
        cropGridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        cropGridPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = cropViewRect;
        // restore undoes the clip, so the grid and frame below can draw inside the rectangle.
        canvas.save();
        if (circleDimmedLayer) {
            circlePath.reset();
            // The circle's diameter is the shorter side of the rectangle, so it touches two of its
            // sides.
            circlePath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
            // DIFFERENCE keeps only the area outside the shape, so drawColor tints just the
            // outside.
            canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(rect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (circleDimmedLayer) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, dimmedStrokePaint);
        }
        if (showCropGrid) {
            for (int i = 1; i <= cropGridRowCount; i++) {
                float y = rect.top + rect.height() * i / (cropGridRowCount + 1);
                canvas.drawLine(rect.left, y, rect.right, y, cropGridPaint);
            }
            for (int i = 1; i <= cropGridColumnCount; i++) {
                float x = rect.left + rect.width() * i / (cropGridColumnCount + 1);
                canvas.drawLine(x, rect.top, x, rect.bottom, cropGridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(rect, cropFramePaint);
            // Each corner mark is one tenth of the shorter side.
            float corner = Math.min(rect.width(), rect.height()) / 10;
            // Four floats make one line: a horizontal arm and a vertical arm at each of the four
            // corners, 8 lines in all.
            float[] corners = {
                    rect.left, rect.top, rect.left + corner, rect.top, rect.left, rect.top, rect.left, rect.top + corner,
                    rect.right, rect.top, rect.right - corner, rect.top, rect.right, rect.top, rect.right, rect.top + corner,
                    rect.left, rect.bottom, rect.left + corner, rect.bottom, rect.left, rect.bottom, rect.left, rect.bottom - corner,
                    rect.right, rect.bottom, rect.right - corner, rect.bottom, rect.right, rect.bottom, rect.right, rect.bottom - corner};
            // drawLines draws each group of four floats as a separate segment, so the arms are not
            // joined to one another.
            canvas.drawLines(corners, cropFrameCornersPaint);
        }
    }
}
