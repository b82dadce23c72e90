/*
 * Wraps another drawable and clips its drawing to a rounded rectangle matching the current bounds.
 * Nearly every Drawable call is forwarded to the wrapped drawable, some through j0 helpers. The
 * wrapper registers itself as that drawable's callback, so the child's invalidation and scheduling
 * requests surface as the wrapper's own. onBoundsChange both resizes the wrapped drawable and
 * rebuilds the clip path, so the two always match.
 */
package app.image.transform;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class RoundedWrapperDrawable extends Drawable implements Drawable.Callback
{
    /**
     * The path stays empty until the first bounds change, so draw shows nothing before setBounds
     * runs.
     */
    public final Path clipPath;
    public final Drawable drawable;
    public final float radius;

    public RoundedWrapperDrawable(final Drawable drawable, final float radius) {
        if ((this.drawable = drawable) != null) {
            // Registering as the callback routes the wrapped drawable's invalidateSelf and
            // scheduleSelf through this wrapper to whatever hosts it.
            drawable.setCallback(this);
        }
        this.radius = radius;
        this.clipPath = new Path();
    }

    public final void drawWrapped(final Canvas canvas) {
        this.drawable.draw(canvas);
    }

    public final void applyWrappedBounds(final Rect rect) {
        this.drawable.setBounds(rect);
    }

    public final void draw(final Canvas canvas) {
        // restoreToCount removes the clip even if the wrapped drawable leaves its own canvas saves
        // unbalanced.
        final int save = canvas.save();
        canvas.clipPath(this.clipPath);
        this.drawWrapped(canvas);
        canvas.restoreToCount(save);
    }

    public final int getChangingConfigurations() {
        return this.drawable.getChangingConfigurations();
    }

    public final Drawable getCurrent() {
        return this.drawable.getCurrent();
    }

    public final int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    public final int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public final int getMinimumHeight() {
        return this.drawable.getMinimumHeight();
    }

    public final int getMinimumWidth() {
        return this.drawable.getMinimumWidth();
    }

    public final int getOpacity() {
        return this.drawable.getOpacity();
    }

    /**
     * This is Drawable.getPadding(Rect), which reports the wrapped drawable's padding; it is
     * unrelated to ImageSource.getPadding.
     */
    public final boolean getPadding(final Rect rect) {
        return this.drawable.getPadding(rect);
    }

    public final int[] getState() {
        return this.drawable.getState();
    }

    public final Region getTransparentRegion() {
        return this.drawable.getTransparentRegion();
    }

    /**
     * The argument is ignored because only the wrapped drawable registers here; invalidating the
     * wrapper redraws it with the clip applied.
     */
    public final void invalidateDrawable(final Drawable drawable) {
        this.invalidateSelf();
    }

    public final boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.drawable);
    }

    public final boolean isStateful() {
        return this.drawable.isStateful();
    }

    public final void jumpToCurrentState() {
        this.drawable.jumpToCurrentState();
    }

    public final void onBoundsChange(final Rect rect) {
        this.applyWrappedBounds(rect);
        this.clipPath.reset();
        // addRoundRect takes corner radii, so the stored radius is passed as it is.
        this.clipPath.addRoundRect((float)rect.left, (float)rect.top, (float)rect.right, (float)rect.bottom, this.radius, this.radius, Path.Direction.CW);
    }

    public final boolean onLevelChange(final int level) {
        // The wrapped drawable's result tells the caller whether a redraw is needed.
        return this.drawable.setLevel(level);
    }

    public final void scheduleDrawable(final Drawable drawable, final Runnable runnable, final long when) {
        // Child animation frames are scheduled on this wrapper's own callback, which is how an
        // animated child keeps running inside it.
        this.scheduleSelf(runnable, when);
    }

    public final void setAlpha(final int alpha) {
        this.drawable.setAlpha(alpha);
    }

    public final void setAutoMirrored(final boolean autoMirrored) {
        DrawableCompat.setAutoMirrored(this.drawable, autoMirrored);
    }

    public final void setChangingConfigurations(final int changingConfigurations) {
        this.drawable.setChangingConfigurations(changingConfigurations);
    }

    public final void setColorFilter(final ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }

    public final void setDither(final boolean dither) {
        this.drawable.setDither(dither);
    }

    public final void setFilterBitmap(final boolean filterBitmap) {
        this.drawable.setFilterBitmap(filterBitmap);
    }

    public final void setHotspot(final float x, final float y) {
        DrawableCompat.setHotspot(this.drawable, x, y);
    }

    public final void setHotspotBounds(final int left, final int top, final int right, final int bottom) {
        DrawableCompat.setHotspotBounds(this.drawable, left, top, right, bottom);
    }

    public final boolean setState(final int[] stateSet) {
        return this.drawable.setState(stateSet);
    }

    public final void setTint(final int tintColor) {
        DrawableCompat.setTint(this.drawable, tintColor);
    }

    public final void setTintList(final ColorStateList list) {
        DrawableCompat.setTintList(this.drawable, list);
    }

    public final void setTintMode(final PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(this.drawable, mode);
    }

    public final boolean setVisible(final boolean visible, final boolean restart) {
        return super.setVisible(visible, restart) | this.drawable.setVisible(visible, restart);
    }

    public final void unscheduleDrawable(final Drawable drawable, final Runnable runnable) {
        this.unscheduleSelf(runnable);
    }
}
