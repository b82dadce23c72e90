/*
 * Helpers for rounded view shapes: building the eight-value corner-radius arrays GradientDrawable
 * uses (an x and y radius per corner), adding a 1dp stroke to a shape background, and clipping a
 * view to a rounded rectangle through an outline provider.
 */
package app.ui;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.util.Arrays;

public abstract class RoundOutlineUtils {
    public static float[] createRadii(float radius) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        return radii;
    }

    /**
     * Length 8 returns the same array, not a copy. Length 4 gives each corner its own value, for
     * example {1,2,3,4} becomes {1,1,2,2,3,3,4,4}. Length 1 fills all eight, and any other length
     * throws.
     */
    public static float[] normalizeRadii(float[] radii) {
        if (radii.length == 8) {
            return radii;
        }
        float[] newRadii = new float[8];
        if (radii.length == 4) {
            for (int i = 0; i < 4; i++) {
                newRadii[i * 2] = radii[i];
                newRadii[i * 2 + 1] = radii[i];
            }
        } else if (radii.length == 1) {
            Arrays.fill(newRadii, radii[0]);
        } else {
            throw new IllegalArgumentException("The length of radii must be 1, 4 or 8!");
        }
        return newRadii;
    }

    /**
     * Gives a view whose background is a shape drawable a 1dp border in the given colour.
     */
    public static void applyOutline(View view, int strokeColor) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            // One dp in pixels rounded to whole pixels: a density of 2.75 gives a 3px stroke, and
            // 1.0 gives 1px.
            int width = Math.round(view.getResources().getDisplayMetrics().density);
            ((GradientDrawable) background.mutate()).setStroke(width, strokeColor);
        }
    }

    public static void setRoundedOutline(View view, float radius) {
        // Clipping has effect only with an outline, so the provider set next decides the clip
        // shape.
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundRectOutlineProvider(radius));
    }

    public static class RoundRectOutlineProvider extends ViewOutlineProvider {
        private final float radius;

        public RoundRectOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // Built from the view's current size each time the outline is asked for, so resizing
            // keeps the rounded corners right.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
