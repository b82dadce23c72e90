/*
 * Draws a theme background and, when overlayColor is not 0, fills its bounds with that color on
 * top, so a picture or gradient background is darkened (or tinted) for the screens drawn over it.
 * Size, bounds, state and alpha are those of the wrapped drawable.
 */
package app.theme;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps one drawable and passes bounds, state, alpha and color filter on to it, while draw paints
 * the overlay after the wrapped drawable has drawn. The wrapper registers as the wrapped
 * drawable's callback, so that drawable's invalidations and scheduled frames reach whatever hosts
 * the wrapper. A null wrapped drawable is allowed: each pass-on is skipped and the intrinsic size
 * is -1.
 */
public class ColorOverlayDrawable extends Drawable implements Drawable.Callback {
    public final Drawable drawable;
    public int overlayColor;

    public ColorOverlayDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            // Without this callback, invalidations and animation frames from the wrapped drawable
            // would never reach this wrapper's host.
            drawable.setCallback(this);
        }
    }

    public void setOverlayColor(int overlayColor) {
        // Only a real change triggers a redraw.
        if (this.overlayColor != overlayColor) {
            this.overlayColor = overlayColor;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
        if (overlayColor != 0) {
            canvas.save();
            // The clip keeps drawColor inside this drawable's bounds, and restore removes it again
            // for later drawing.
            canvas.clipRect(getBounds());
            canvas.drawColor(overlayColor);
            canvas.restore();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public boolean isStateful() {
        return drawable != null && drawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return drawable != null && drawable.setState(state);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable == null ? -1 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable == null ? -1 : drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is reported whatever is wrapped, because the overlay color may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
