/*
 * Draws a bitmap fitted to its bounds with a fixed center-crop scale type. When backgroundColor is
 * nonzero, it then fills the bounds with that color over the bitmap. onBoundsChange rebuilds the
 * matrix that draw uses. Until bounds are set, the clip is empty and nothing shows. A null bitmap
 * yields a drawable that paints only the color.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ScaledBitmapDrawable extends Drawable
{
    public final Paint paint;
    public final Bitmap bitmap;
    public final ImageView.ScaleType scaleType;
    public final Matrix matrix;
    public final int backgroundColor;

    public ScaledBitmapDrawable(final Bitmap bitmap, final int backgroundColor) {
        this.bitmap = bitmap;
        this.matrix = new Matrix();
        this.scaleType = ImageView.ScaleType.CENTER_CROP;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundColor = backgroundColor;
    }

    public final void draw(final Canvas canvas) {
        canvas.save();
        // The clip stops the part of a cropped bitmap that overflows the bounds from being drawn.
        canvas.clipRect(this.getBounds());
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        }
        final int backgroundColor = this.backgroundColor;
        // drawColor does not use paint, so setAlpha and setColorFilter affect the bitmap but not
        // this overlay.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        canvas.restore();
    }

    public final int getOpacity() {
        // -2 is PixelFormat.TRANSLUCENT.
        return -2;
    }

    public final void onBoundsChange(final Rect rect) {
        // The reset comes first, so a null bitmap leaves an identity matrix rather than a
        // transform from earlier bounds.
        this.matrix.reset();
        final Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            float dx = 0.0f;
            float dy;
            float scale;
            // Fill the bounds and center the side that overflows
            if (rect.height() * width > rect.width() * height) {
                scale = (float) rect.height() / height;
                dx = (rect.width() - width * scale) * 0.5f;
                dy = 0.0f;
            }
            else {
                scale = (float) rect.width() / width;
                dy = (rect.height() - height * scale) * 0.5f;
            }
            this.matrix.setScale(scale, scale);
            this.matrix.postTranslate(rect.left + (int) (dx + 0.5f), rect.top + (int) (dy + 0.5f));
            return;
        }
        if (this.scaleType == ImageView.ScaleType.CENTER) {
            this.matrix.setTranslate((float)(int)((rect.width() - width) * 0.5f + 0.5f), (float)(int)((rect.height() - height) * 0.5f + 0.5f));
            return;
        }
        if (this.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            float scale;
            // CENTER_INSIDE never enlarges: it keeps scale 1 when the bitmap fits and otherwise
            // takes the smaller of the two ratios.
            if (width <= rect.width() && height <= rect.height()) {
                scale = 1.0f;
            }
            else {
                final float scaleX = rect.width() / (float)width;
                final float scaleY = rect.height() / (float)height;
                if (scaleX < scaleY) {
                    scale = scaleX;
                }
                else {
                    scale = scaleY;
                }
            }
            final float dx = (float)(int)((rect.width() - width * scale) * 0.5f + 0.5f);
            final float dy = (float)(int)((rect.height() - height * scale) * 0.5f + 0.5f);
            this.matrix.setScale(scale, scale);
            this.matrix.postTranslate(dx, dy);
        }
    }

    public final void setAlpha(final int alpha) {
        this.paint.setAlpha(alpha);
    }

    public final void setColorFilter(final ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
