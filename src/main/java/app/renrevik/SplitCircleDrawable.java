/*
 * Draws a circle split across its middle, with the upper half in topColor and the lower half in
 * bottomColor. Each half is drawn by clipping the canvas to half the bounds and drawing the full
 * circle; paint must be assigned before the first draw.
 */
package app.renrevik;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class SplitCircleDrawable extends Drawable {
    public int topColor;
    public int bottomColor;
    public Paint paint;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius uses the shorter side, so the circle fits inside bounds that are not square.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        
        canvas.save();
        paint.setColor(topColor);
        canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.centerY());
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        // Restoring drops the top-half clip; without it the bottom clip would be intersected with
        // the top one and nothing would be drawn.
        canvas.restore();

        canvas.save();
        paint.setColor(bottomColor);
        canvas.clipRect(bounds.left, bounds.centerY(), bounds.right, bounds.bottom);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {
        
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle stay transparent, so the drawable is never fully opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
