/*
 * Draws one bitmap inside its bounds through a matrix built in onBoundsChange, following the
 * ImageView rules for CENTER_CROP, CENTER or CENTER_INSIDE. It can then paint a solid overlay
 * color over the bitmap. The constructor sets the scale type to CENTER_CROP. Alpha and color
 * filter go to the shared Paint, so they affect only the bitmap, not the overlay.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScaledBitmapDrawable extends Drawable {
    private Bitmap bitmap;
    private Matrix matrix;
    private ImageView.ScaleType scaleType;
    private Paint paint;
    /**
     * Zero means no overlay, so a fully transparent color and no overlay draw the same.
     */
    private int overlayColor;

    public ScaledBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix = new Matrix();
        scaleType = ImageView.ScaleType.CENTER_CROP;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // The clip is needed because CENTER_CROP scales the bitmap past the bounds on one axis.
        canvas.clipRect(getBounds());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        if (overlayColor != 0)
            canvas.drawColor(overlayColor);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the bitmap may carry alpha and the paint alpha can
        // change.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Rebuilt from identity on every bounds change; with a null bitmap it stays identity, and
        // draw skips the bitmap anyway.
        matrix.reset();
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                final float scale;
                final float dx;
                final float dy;
                // Compares aspect ratios by cross-multiplying instead of dividing. For a 200x100
                // bitmap in 100x100 bounds, 20000 > 10000, so the bitmap is wider: scale = 100/100
                // = 1 and dx = (100 - 200) * 0.5 = -50, which centers it horizontally.
                if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
                    scale = (float) bounds.height() / (float) bitmapHeight;
                    dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
                    dy = 0;
                } else {
                    scale = (float) bounds.width() / (float) bitmapWidth;
                    dx = 0;
                    dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
                }
                matrix.setScale(scale, scale);
                // Adding 0.5 and truncating snaps the offset to whole pixels; truncation goes
                // toward zero, so an offset of -50 becomes -49.
                matrix.postTranslate(bounds.left + (int) (dx + 0.5f), bounds.top + (int) (dy + 0.5f));
            } else if (scaleType == ImageView.ScaleType.CENTER) {
                // No scaling here, and the offsets are measured from 0,0 rather than from
                // bounds.left and bounds.top as in CENTER_CROP.
                final float dx = (int) ((bounds.width() - bitmapWidth) * 0.5f + 0.5f);
                final float dy = (int) ((bounds.height() - bitmapHeight) * 0.5f + 0.5f);
                matrix.setTranslate(dx, dy);
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                float scale;
                final float dx;
                final float dy;
                // Never scales up. A 400x200 bitmap in 100x100 bounds gets min(0.25, 0.5) = 0.25,
                // drawn at 100x50 with dy = (100 - 50) * 0.5 + 0.5 = 25.5, truncated to 25.
                if (bitmapWidth <= bounds.width() && bitmapHeight <= bounds.height()) {
                    scale = 1.0f;
                } else {
                    scale = Math.min((float) bounds.width() / (float) bitmapWidth, (float) bounds.height() / (float) bitmapHeight);
                }
                dx = (int) ((bounds.width() - bitmapWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((bounds.height() - bitmapHeight * scale) * 0.5f + 0.5f);
                matrix.setScale(scale, scale);
                matrix.postTranslate(dx, dy);
            }
        }
    }

    /**
     * The overlay color given here is painted over the bitmap on every draw.
     */
    public ScaledBitmapDrawable(Bitmap bitmap, int overlayColor) {
        this(bitmap);
        this.overlayColor = overlayColor;
    }
}
