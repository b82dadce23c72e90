/*
 * Forwards nearly every Drawable call to one inner drawable, so a subclass overrides only the
 * calls it changes, such as draw or onBoundsChange. The wrapper registers itself as the inner
 * drawable's callback. Invalidate and schedule requests from the inner drawable are then raised
 * again through this wrapper's own callback to whatever hosts it. Bounds, level, state, tint,
 * alpha and visibility set on the wrapper reach the inner drawable, and the inner drawable answers
 * size, opacity, padding and state queries. The forwarding methods dereference the inner drawable
 * directly, so it must be non-null whenever any of them runs.
 */
package app.image;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Replaced only through setWrappedDrawable, so the callback link always points from the
     * current inner drawable to this wrapper.
     */
    private Drawable wrappedDrawable;

    public DrawableWrapper(Drawable wrappedDrawable) {
        setWrappedDrawable(wrappedDrawable);
    }

    /**
     * Clears the old drawable's callback before the swap, so that drawable can no longer
     * invalidate or schedule through this wrapper; null is accepted and leaves nothing attached.
     * The wrapper's current bounds, level and state are not pushed onto the new drawable here.
     */
    public void setWrappedDrawable(Drawable wrappedDrawable) {
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setCallback(null);
        }
        this.wrappedDrawable = wrappedDrawable;
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setCallback(this);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        wrappedDrawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return wrappedDrawable.getChangingConfigurations();
    }

    @NonNull
    @Override
    public Drawable getCurrent() {
        return wrappedDrawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrappedDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrappedDrawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrappedDrawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return wrappedDrawable.getOpacity();
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return wrappedDrawable.getPadding(padding);
    }

    @NonNull
    @Override
    public int[] getState() {
        return wrappedDrawable.getState();
    }

    @Nullable
    @Override
    public Region getTransparentRegion() {
        return wrappedDrawable.getTransparentRegion();
    }

    /**
     * Turns the inner drawable's invalidation into this wrapper's own, so the host redraws the
     * wrapper; the who argument is ignored.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        // The DrawableCompat calls here and below cover API levels where the platform Drawable
        // lacks the method.
        return DrawableCompat.isAutoMirrored(wrappedDrawable);
    }

    @Override
    public boolean isStateful() {
        return wrappedDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        wrappedDrawable.jumpToCurrentState();
    }

    /**
     * Gives the inner drawable exactly the wrapper's bounds; a subclass that overrides this must
     * call super, or the inner drawable keeps its old bounds.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        wrappedDrawable.setBounds(bounds);
    }

    /**
     * Returns the inner drawable's answer, so a redraw is triggered only when the level change
     * mattered to it.
     */
    @Override
    protected boolean onLevelChange(int level) {
        return wrappedDrawable.setLevel(level);
    }

    /**
     * Scheduling passes through to this wrapper's callback, as invalidation does, so animated
     * inner drawables keep running.
     */
    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(wrappedDrawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrappedDrawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrappedDrawable.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        wrappedDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        wrappedDrawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(wrappedDrawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(wrappedDrawable, left, top, right, bottom);
    }

    @Override
    public boolean setState(@NonNull int[] stateSet) {
        return wrappedDrawable.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(wrappedDrawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(wrappedDrawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(wrappedDrawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The non-short-circuit | makes both calls run, so the wrapper's own visibility flag and
        // the inner drawable both update; the result is true if either changed.
        return super.setVisible(visible, restart) | wrappedDrawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
