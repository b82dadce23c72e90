/*
 * Base for artwork items: subclasses build the artwork uri, and loadDrawable fills drawable from a
 * static per-resource cache.
 */
package app.artwork;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import util.DrawableUtils;
import app.core2.ActivityTracker;

public abstract class ArtworkDrawable {

    /**
     * Shared by every instance, so all artworks loading one resource id hold the same Drawable
     * object; a null load is stored as null and retried next time.
     */
    public static final SparseArray drawableCache = new SparseArray();

    public Drawable drawable;
    public boolean enabled = true;
    public boolean dirty = true;

    public abstract String getArtworkUri();

    /**
     * Loads a drawable resource, sharing one cached instance per resource id.
     *
     * @param drawableRes  The drawable resource id.
     */
    public final void loadDrawable(int drawableRes) {
        Drawable local = (Drawable) drawableCache.get(drawableRes);
        if (local == null) {
            final ActivityTracker core = ActivityTracker.getInstance();
            local = DrawableUtils.getDrawable(core.getApplication(), drawableRes);
            drawableCache.put(drawableRes, local);
        }
        this.drawable = local;
    }

}
