package app.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import util.Logger;

import palette.Palette;

public abstract class ColorUtils {

    private static final String TAG = "ColorUtils";

    public static int withAlpha(int color, float alpha) {
        if (alpha < 0) {
            alpha = 0f;
        }
        if (alpha > 1) {
            alpha = 1f;
        }
        int a = (int) (alpha * 255f);
        return a << 24 | (color & 0xffffff);
    }

    public static int getDominantColor(Bitmap bitmap, int defaultColor) {
        try {
            Palette palette = new Palette.Builder(bitmap).build();
            Palette.Swatch swatch = palette.getPrimarySwatch();
            Palette.Swatch alternate = palette.getAlternateSwatch();
            if (swatch == null || (alternate != null && swatch.getPopulation() <= alternate.getPopulation())) {
                swatch = alternate;
            }
            if (swatch != null) {
                return swatch.getRgb();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return defaultColor;
    }

    public static boolean isDark(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return r <= 77 && g <= 77 && b <= 77;
    }

    /**
     * 判断颜色是否是白色
     */
    public static boolean isLight(int gray) {
        int r = Color.red(gray);
        int g = Color.green(gray);
        int b = Color.blue(gray);
        return r >= 179 && g >= 179 && b >= 179;
    }

    public static int parseColorOr(String colorString, int colorOnError) {
        if (colorString != null) {
            if (!colorString.startsWith("#")) {
                if (colorString.startsWith("0x") || colorString.startsWith("0X")) {
                    colorString = "#" + colorString.substring(2);
                } else {
                    colorString = "#" + colorString;
                }
            }
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return colorOnError;
    }

}
