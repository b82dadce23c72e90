/*
 * Tints a drawable with one color or a list that follows the state of its view, on every Android
 * version the app runs on. A null drawable is left alone.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableTint {

    private DrawableTint() {
    }

    public static void setTint(Drawable drawable, int color) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        if (drawable != null) {
            DrawableCompat.setTintList(drawable, tint);
        }
    }

    public static void setTintList(Drawable drawable, int color) {
        setTint(drawable, color);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        if (drawable != null) {
            DrawableCompat.setTintMode(drawable, mode);
        }
    }

    public static void tint(Drawable drawable, int color) {
        setTint(drawable, color);
    }

    public static void applyTint(Drawable drawable, int color) {
        setTint(drawable, color);
    }

    public static void applyTint(Drawable drawable, ColorStateList tint) {
        setTintList(drawable, tint);
    }
}
