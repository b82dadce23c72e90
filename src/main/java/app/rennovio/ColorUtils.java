/*
 * Color helpers: linear blending across a list of colors by a 0–1 position, and a rounded
 * horizontal gradient that follows layout direction.
 */
package app.rennovio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.util4.LayoutUtils;

public abstract class ColorUtils {
    /**
     * 计算颜色渐变
     *
     * @param colors   颜色数组
     * @param progress 位置
     * @return 计算出的颜色值
     */
    public static int interpolateColor(int[] colors, float progress) {
        // The array is cut into length equal segments of width ratio. With three colors ratio is
        // 0.5, so progress 0.75 gives index 1 and f 0.5, halfway from colors[1] to colors[2].
        // Progress 1 or more returns the last color, and a one-color array returns that color.
        final int length = colors.length - 1;
        final float ratio = 1f / length;
        int index = (int) (progress / ratio);
        if (index < 0) {
            return colors[0];
        } else if (index >= length) {
            return colors[length];
        }
        float f = (progress - (index * ratio)) / ratio;
        int s = colors[index];
        int e = colors[index + 1];
        // Only red, green and blue are blended, so the result is always opaque.
        return Color.rgb(
                interpolateColorComponent(Color.red(s), Color.red(e), f),
                interpolateColorComponent(Color.green(s), Color.green(e), f),
                interpolateColorComponent(Color.blue(s), Color.blue(e), f));
    }

    private static int interpolateColorComponent(int da, int db, float p) {
        return (int) (da + (db - da) * p);
    }

    public static Drawable createGradientDrawable(Context context, int[] colors) {
        // Right-to-left layouts get the colors reversed so the first color still sits at the start
        // edge.
        if (LayoutUtils.isRtlLayout(context)) {
            int[] newColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                newColors[i] = colors[colors.length - 1 - i];
            }
            colors = newColors;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(colors);
        gradientDrawable.setCornerRadius(16);// 设置数四个圆角的半径
        return gradientDrawable;
    }
}
