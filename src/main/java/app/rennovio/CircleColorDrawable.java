/*
 * Draws a filled circle split across its middle, top half in the first color and bottom half in
 * the second, centered in the drawable's bounds.
 */
package app.rennovio;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircleColorDrawable extends Drawable {

    private Paint paint;
    private int startColor;
    private int endColor;

    public CircleColorDrawable(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // Radius is half the shorter side, so in 40x30 bounds the circle has radius 15 and just
        // fits the height.
        float radius = Math.min(rect.width(), rect.height()) / 2f;

        // Each half is the whole circle drawn under a clip to the top or bottom half of the
        // bounds; save and restore keep the first clip from cutting off the second draw.
        canvas.save();
        paint.setColor(startColor);
        canvas.clipRect(rect.left, rect.top, rect.right, rect.centerY());
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        canvas.restore();

        canvas.save();
        paint.setColor(endColor);
        canvas.clipRect(rect.left, rect.centerY(), rect.right, rect.bottom);
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Translucent because every pixel outside the circle is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
