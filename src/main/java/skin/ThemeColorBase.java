/*
 * Base of the theme entries that the theme pickers list (DefaultColorTheme and its picture and
 * dark kinds). Each entry says how it looks; the neutral text colors follow from whether it is
 * light, as for the themes that ThemeManager holds.
 */
package skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import theme.ColorTheme;
import theme.ThemeColors;

public abstract class ThemeColorBase implements ColorTheme {

    public abstract boolean isWhitePrimary();

    public abstract boolean isTextDark();

    /** Whether the user may change the theme color of this entry. */
    public abstract boolean isCustomizable();

    /** Loads what the entry needs to be shown (its pictures); false when it can't be. */
    public abstract boolean prepare(Context context);

    public abstract Drawable getGradientDrawable();

    public abstract boolean isColorful();

    public abstract void setTextColor(int color);

    public abstract int getBorderWidth();

    @Override
    public void init(Context context) {
        prepare(context);
    }

    /** The faint fill of item backgrounds. */
    public int getDisplayFlags() {
        return isLightBackground() ? 0x0D000000 : 0x0DFFFFFF;
    }

    /** A theme that follows night mode marks no list item as the selected theme. */
    public boolean hidesSelection() {
        return isNightMode();
    }

    @Override
    public boolean isNightMode() {
        return false;
    }

    @Override
    public boolean isDarkMode() {
        return !isLightTheme();
    }

    @Override
    public int getPrimaryTextColor() {
        return ThemeColors.getTextColor(isLightTheme());
    }

    @Override
    public int getSecondaryTextColor() {
        return ThemeColors.getSecondaryTextColor(isLightTheme());
    }

    @Override
    public int getDisabledColor() {
        return ThemeColors.getDisabledColor(isLightTheme());
    }

    @Override
    public int getHighlightColor() {
        return ThemeColors.getSecondaryTextColor(isLightTheme());
    }

    /** The dim laid over the picture of an image theme. */
    @Override
    public int getShadowColor() {
        return 0x99000000;
    }

    @Override
    public int getTintColor() {
        return getTextColor();
    }
}
