/*
 * Classifies colors in two ways. A color is light when its weighted luma is 192 or more. It is
 * near-white when each channel is at least 0xCC and alpha is at least 0x26.
 */
package app.util4;

import android.graphics.Color;

public abstract class ColorUtil {

    public static boolean isLightColor(int color) {
        int averageGray = (int) (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color));
        return (averageGray >= 0xC0);
    }

    public static boolean isNearWhite(int color) {
        return (Color.alpha(color) >= 0x26 && Color.red(color) >= 0xCC && Color.green(color) >= 0xCC && Color.blue(color) >= 0xCC);
    }
}
