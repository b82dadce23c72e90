/*
 * Base theme with fixed defaults that subclasses override. Most boolean hooks return true, sizes
 * are 0 and drawables are plain white. The final color getters derive their values through
 * ColorUtils from one boolean hook each, so a subclass changes a whole group of colors by
 * overriding a single hook.
 */
package app.theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.color.ColorUtils;

public abstract class ThemeProvider implements theme.ColorTheme {
    /**
     * Delegates to createBackground, as getBackgroundObject does, so overriding createBackground
     * also changes both of them.
     */
    public Drawable createFallbackBackground() {
        return createBackground();
    }

    public boolean isLightTheme() {
        return true;
    }

    public boolean isDarkMode() {
        return false;
    }

    public boolean isAnimated() {
        return true;
    }

    public boolean isTransparent() {
        return true;
    }

    public boolean isIconThemeEnabled() {
        return true;
    }

    public boolean isRoundCorners() {
        return true;
    }

    public boolean isVisible() {
        return true;
    }

    public int getStrokeWidth() {
        return 0;
    }

    public int getExtraHeight() {
        return 0;
    }

    public int getPadding() {
        return 0;
    }

    public void onAlphaChanged(int alpha) {
    }

    public int getAccentColor() {
        return Color.BLUE;
    }

    public Drawable getDefaultBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    public Drawable createDefaultDrawable() {
        return new ColorDrawable(Color.WHITE);
    }

    public Drawable createBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    public Object getBackgroundObject() {
        return createBackground();
    }

    public Drawable createPlaceholder() {
        return new ColorDrawable(Color.WHITE);
    }

    /**
     * The overlay colors follow isAnimated rather than isLightTheme.
     */
    public final int getOverlayColor() {
        return ColorUtils.dividerColor(isAnimated());
    }

    public final int getOverlayTextColor() {
        return ColorUtils.textColor(isAnimated());
    }

    public final int getOverlayIconColor() {
        return ColorUtils.primaryColor(isAnimated());
    }

    public int getPrimaryColor() {
        return ColorUtils.primaryColor(isLightTheme());
    }

    public final int getDividerColor() {
        return ColorUtils.dividerColor(isLightTheme());
    }

    public final int getPrimaryTextColor() {
        return ColorUtils.textColor(isLightTheme());
    }

    /**
     * Secondary text follows isRoundCorners, not isLightTheme as the primary text does.
     */
    public final int getSecondaryTextColor() {
        return ColorUtils.textColor(isRoundCorners());
    }

    /**
     * The icon color group, including getDisabledColor, all follows isIconThemeEnabled.
     */
    public final int getPrimaryIconColor() {
        return ColorUtils.dividerColor(isIconThemeEnabled());
    }

    public final int getSecondaryIconColor() {
        return ColorUtils.textColor(isIconThemeEnabled());
    }

    public final int getAccentIconColor() {
        return ColorUtils.accentColor(isIconThemeEnabled());
    }

    public int getDisabledColor() {
        return ColorUtils.primaryColor(isIconThemeEnabled());
    }

    /**
     * Picks one of two fixed colors depending on isLightTheme.
     */
    public int getBaseColor() {
        return isLightTheme() ? 0x0D000000 : 0x0DFFFFFF;
    }

    // theme.ColorTheme, the names the older screens read:

    @Override
    public int getType() {
        return getPadding();
    }

    @Override
    public boolean isLightBackground() {
        return isLightTheme();
    }

    /**
     * The night theme is saved and restored under type code 99.
     */
    @Override
    public boolean isNightMode() {
        return getPadding() == 99;
    }

    /**
     * The theme color is the accent.
     */
    @Override
    public int getTextColor() {
        return getAccentColor();
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return createBackground();
    }

    @Override
    public Drawable getPopupBackground() {
        return getDefaultBackground();
    }

    @Override
    public Drawable getRoundedBackground() {
        return createDefaultDrawable();
    }

    /**
     * isVisible loads what the theme shows, so it prepares the theme as well.
     */
    @Override
    public void init(android.content.Context context) {
        isVisible();
    }

    /**
     * The preset theme color, or the accent when the theme has none.
     */
    @Override
    public int getDefaultAccentColor() {
        int preset = getStrokeWidth();
        return preset == 0 ? getAccentColor() : preset;
    }

    /**
     * The hook the primary icon color follows.
     */
    public boolean getPrimaryIconColorFlag() {
        return isIconThemeEnabled();
    }

    /**
     * The tint, highlight, U text and shadow colors all follow isTransparent.
     */
    public final int getTintColor() {
        return ColorUtils.dividerColor(isTransparent());
    }

    public final int getHighlightColor() {
        return ColorUtils.primaryColor(isTransparent());
    }

    public final int getTextColorU() {
        return ColorUtils.textColor(isTransparent());
    }

    public final int getShadowColor() {
        return ColorUtils.accentColor(isTransparent());
    }
}
