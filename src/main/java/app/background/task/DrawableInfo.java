/*
 * A plain mutable record pairing a Drawable with an index and a size. Callers set the public
 * fields directly, and two records compare equal on matching width and height even when icon or
 * index differ.
 */
package app.background.task;

import android.graphics.drawable.Drawable;

/**
 * Holder for a Drawable and its size; equals() compares width and height only.
 */
public final class DrawableInfo {
    public Drawable icon;
    public int index;
    public int width;
    public int height;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || DrawableInfo.class != obj.getClass()) return false;
        DrawableInfo other = (DrawableInfo) obj;
        return Float.compare(other.width, this.width) == 0
                && Float.compare(other.height, this.height) == 0;
    }

    @Override
    public final int hashCode() {
        return 31 * Float.floatToIntBits((float) width) + Float.floatToIntBits((float) height);
    }
}
