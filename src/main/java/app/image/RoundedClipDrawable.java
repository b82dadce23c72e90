/*
 * Clips a wrapped drawable to a rounded rectangle that matches its bounds, with one radius on
 * every corner. The path is rebuilt on each bounds change and applied on every draw.
 */
package app.image;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RoundedClipDrawable extends DrawableWrapper {
    private final float radius;
    private final Path clipPath;

    public RoundedClipDrawable(Drawable wrappedDrawable, float radius) {
        super(wrappedDrawable);
        this.radius = radius;
        this.clipPath = new Path();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Saving and restoring to this count keeps the clip from leaking into later drawing on the
        // same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Reset first, because addRoundRect appends to the path rather than replacing it.
        clipPath.reset();
        clipPath.addRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, radius, radius, Path.Direction.CW);
    }
}
