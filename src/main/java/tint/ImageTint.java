/*
 * Tints the image of an ImageView, with one color or a list that follows the view's state, on
 * every Android version the app runs on.
 */
package tint;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

/**
 * Sets the image tint of an ImageView through ImageViewCompat.setImageTintList, so the same call
 * works across Android versions. Every other method funnels into the two setImageTintList
 * overloads. Those taking a ColorStateList pass it straight on. Those taking an int color first
 * wrap it with ColorStateList.valueOf, which gives a list holding that one color for every state.
 */
public final class ImageTint {

    /**
     * The private constructor keeps the class from being instantiated, since it holds only static
     * methods.
     */
    private ImageTint() {
    }

    public static void setImageTintList(ImageView view, ColorStateList tint) {
        ImageViewCompat.setImageTintList(view, tint);
    }

    /**
     * Example: passing 0xFF2196F3 tints the image that color whether the view is pressed, selected
     * or disabled, because the single-color list has no per-state entries.
     */
    public static void setImageTintList(ImageView view, int color) {
        setImageTintList(view, ColorStateList.valueOf(color));
    }

    public static void setTintList(ImageView view, ColorStateList tint) {
        setImageTintList(view, tint);
    }

    public static void setTintList(ImageView view, int color) {
        setImageTintList(view, color);
    }

    public static void setTint(ImageView view, ColorStateList tint) {
        setImageTintList(view, tint);
    }

    public static void setTint(ImageView view, int color) {
        setImageTintList(view, color);
    }

    public static void setTintColor(ImageView view, ColorStateList tint) {
        setImageTintList(view, tint);
    }

    public static void apply(ImageView view, ColorStateList tint) {
        setImageTintList(view, tint);
    }

    public static void applyTint(ImageView view, ColorStateList tint) {
        setImageTintList(view, tint);
    }

    public static void applyTint(ImageView view, int color) {
        setImageTintList(view, color);
    }

    public static void applyTintList(ImageView view, ColorStateList tint) {
        setImageTintList(view, tint);
    }

    public static void tint(ImageView view, ColorStateList tint) {
        setImageTintList(view, tint);
    }

    public static void tint(ImageView view, int color) {
        setImageTintList(view, color);
    }

    public static void tintImage(ImageView view, ColorStateList tint) {
        setImageTintList(view, tint);
    }

    public static void tintImage(ImageView view, int color) {
        setImageTintList(view, color);
    }
}
