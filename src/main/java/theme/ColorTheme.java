/*
 * The theme as the older screens read it: the colors, drawables and flags that their views take
 * from the current theme. ThemeProvider implements it, so the theme that ThemeManager holds serves
 * both generations of screens; ThemeColorBase implements it for the theme entries of the pickers.
 * The abstract members are each theme's own; the rest derive from them. Every "dark" flag here
 * means dark content, that is a light theme, as the callers use it (dark text on a light
 * background); the neutral colors come from ThemeColors for that flag.
 */
package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ColorTheme {

    /** Type code: 1 for gradient themes, 2 to 4 for image themes, 99 for the night theme. */
    int getType();

    boolean isLightTheme();

    boolean isLightBackground();

    boolean isNightMode();

    boolean isDarkMode();

    /** The accent that the theme presets. */
    int getAccentColor();

    /** The theme color that the user picked (the accent of text, icons and controls). */
    int getTextColor();

    int getPrimaryColor();

    int getPrimaryTextColor();

    int getSecondaryTextColor();

    int getDividerColor();

    int getDisabledColor();

    int getHighlightColor();

    int getOverlayColor();

    int getShadowColor();

    int getTintColor();

    /** The window background of the theme. */
    Drawable getBackgroundDrawable();

    /** The background of popups and menus. */
    Drawable getPopupBackground();

    /** The background of dialogs: a rounded fill. */
    Drawable getRoundedBackground();

    /** Loads what the theme needs to be shown (the pictures of an image theme). */
    void init(Context context);

    // Flags: a light theme has dark content.

    default boolean isDark() {
        return isLightTheme();
    }

    default boolean isDarkTheme() {
        return isLightTheme();
    }

    default boolean isDarkForeground() {
        return isLightTheme();
    }

    default boolean isDarkBackground() {
        return isLightTheme();
    }

    default boolean isLight() {
        return isLightTheme();
    }

    default boolean isDialogLight() {
        return isLightTheme();
    }

    default boolean isLightStatusBar() {
        return isLightTheme();
    }

    default boolean isLightNavigationBar() {
        return isLightTheme();
    }

    default boolean isLightDialog() {
        return isLightTheme();
    }

    default boolean isLightSelectedSkin() {
        return isLightTheme();
    }

    default boolean usesDarkText() {
        return isLightTheme();
    }

    default boolean isDayTheme() {
        return isLightTheme();
    }

    /** Image themes (types 2 to 4) lay their content over a picture and keep its shadow. */
    default boolean hasShadow() {
        return getType() >= 2 && getType() <= 4;
    }

    default boolean isHighlighted() {
        return !isLightTheme();
    }

    /** 0 for a light theme, 1 for a dark one: the index ThemeColors takes. */
    default int getColorId() {
        return isLightTheme() ? 0 : 1;
    }

    default int getThemeIndex() {
        return getColorId();
    }

    // The theme color under the names the screens use.

    default int getThemeColor() {
        return getTextColor();
    }

    default int getColor() {
        return getTextColor();
    }

    default int getProgressColor() {
        return getTextColor();
    }

    default int getLinkColor() {
        return getTextColor();
    }

    default int getSelectedTextColor() {
        return getTextColor();
    }

    default int getSelectColor() {
        return getHighlightColor();
    }

    /** The accent that the theme came with, before the user picked another. */
    default int getDefaultAccentColor() {
        return getAccentColor();
    }

    // Text and icon colors.

    default int getTextColorPrimary() {
        return ThemeColors.getTextColor(isLightTheme());
    }

    default int getTitleColor() {
        return getTextColorPrimary();
    }

    default int getItemTextColor() {
        return getPrimaryTextColor();
    }

    default int getDialogTextColor() {
        return getTextColorPrimary();
    }

    default int getContentTextColor() {
        return getTextColorPrimary();
    }

    default int getDialogButtonColor() {
        return getTextColorPrimary();
    }

    default int getDialogTextButtonColor() {
        return getTextColorPrimary();
    }

    default int getToolbarTextColor() {
        return getTextColorPrimary();
    }

    default int getToolbarIconColor() {
        return getTextColorPrimary();
    }

    default int getTextColorSecondary() {
        return ThemeColors.getSecondaryTextColor(isLightTheme());
    }

    default int getSubtitleColor() {
        return getTextColorSecondary();
    }

    default int getToolbarSubtitleColor() {
        return getTextColorSecondary();
    }

    default int getMessageColor() {
        return getTextColorSecondary();
    }

    default int getSubTextColor() {
        return getTextColorSecondary();
    }

    default int getDialogMessageColor() {
        return getTextColorSecondary();
    }

    default int getSecondaryColor() {
        return getTextColorSecondary();
    }

    default int getNormalColor() {
        return getTextColorSecondary();
    }

    default int getDescColor() {
        return getTextColorSecondary();
    }

    default int getExtraTextColor() {
        return getTextColorSecondary();
    }

    default int getItemTextExtraColor() {
        return getPrimaryColor();
    }

    default int getIconColor() {
        return ThemeColors.getIconColor(isLightTheme());
    }

    default int getIconColorDark() {
        return ThemeColors.getIconColor(true);
    }

    default int getTextColorTertiary() {
        return ThemeColors.getHintColor(isLightTheme());
    }

    default int getHintColor() {
        return getTextColorTertiary();
    }

    default int getHintTextColor() {
        return getTextColorTertiary();
    }

    default int getDialogHintColor() {
        return getTextColorTertiary();
    }

    default int getLineColor() {
        return getTextColorTertiary();
    }

    default int getBorderColor() {
        return getTextColorTertiary();
    }

    // Pressed, ripple and track colors.

    default int getRippleColor() {
        return ThemeColors.getRippleColor(isLightTheme());
    }

    default int getPressedColor() {
        return getRippleColor();
    }

    default int getToolbarPressedColor() {
        return getRippleColor();
    }

    default int getDialogButtonPressedColor() {
        return getRippleColor();
    }

    default int getDialogTextButtonPressedColor() {
        return getRippleColor();
    }

    default int getSelectedColor() {
        return getRippleColor();
    }

    default int getTrackColor() {
        return ThemeColors.getOverlayColor(isLightTheme());
    }

    default int getItemImageBackgroundColor() {
        return ThemeColors.getOverlayColor(isLightTheme());
    }

    /** Titles lie on the theme background itself. */
    default int getTitleBackgroundColor() {
        return 0;
    }

    /** The alpha of icons: the same as that of getIconColor. */
    default int getAlpha() {
        return getIconColor() >>> 24;
    }

    default int getItemBackgroundColor() {
        return getItemImageBackgroundColor();
    }

    /** The status bar style of the theme's dialogs: the plain style unless a theme has its own. */
    default int getDialogStyle() {
        return 0;
    }

    /** The name the theme has in the theme list; empty for a theme without one. */
    default String getThemeName() {
        return "";
    }

    /** Indicator dots that are not the current one. */
    default int getIndicatorColor() {
        return getTextColorTertiary();
    }

    // Backgrounds.

    /** The solid fill of dialogs and panels. */
    default int getBackgroundColor() {
        return isLightTheme() ? 0xFFFFFFFF : 0xFF2A3139;
    }

    default int getDialogBackgroundColor() {
        return getBackgroundColor();
    }

    default int getSurfaceColor() {
        return getBackgroundColor();
    }

    default int getPlaceholderColor() {
        return getBackgroundColor();
    }

    default Drawable getDialogBackground() {
        return getRoundedBackground();
    }

    default Drawable getBackground() {
        return getDialogBackground();
    }

    default Drawable getDrawable() {
        return getBackgroundDrawable();
    }
}
