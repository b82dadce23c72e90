/*
 * The neutral colors of the themes: text, icon, hint, overlay and ripple colors for light and dark
 * themes. Each takes the flag of a light theme (dark content on a light background: true) or its
 * index (0 light, 1 dark, as ColorTheme.getColorId gives it); the screens pass false for white
 * content on a dark or colored surface.
 */
package theme;

public final class ThemeColors {

    private ThemeColors() {
    }

    public static int getTextColor(boolean light) {
        return light ? 0xDE000000 : 0xFFFFFFFF;
    }

    public static int getSecondaryTextColor(boolean light) {
        return light ? 0x8A000000 : 0x8AFFFFFF;
    }

    public static int getHintColor(boolean light) {
        return light ? 0x61000000 : 0x61FFFFFF;
    }

    public static int getDisabledColor(boolean light) {
        return light ? 0x61000000 : 0x61FFFFFF;
    }

    public static int getIconColor(boolean light) {
        return light ? 0x8A000000 : 0xB3FFFFFF;
    }

    public static int getOverlayColor(boolean light) {
        return light ? 0x33000000 : 0x33FFFFFF;
    }

    public static int getRippleColor(boolean light) {
        return light ? 0x1A000000 : 0x1AFFFFFF;
    }

    public static int getPrimaryTextColor(boolean light) {
        return getTextColor(light);
    }

    public static int getDefaultTextColor(boolean light) {
        return getTextColor(light);
    }

    public static int getDialogTextColor(boolean light) {
        return getTextColor(light);
    }

    public static int textColor(boolean light) {
        return getTextColor(light);
    }

    public static int get(boolean light) {
        return getTextColor(light);
    }

    /** The color that reads on the theme background. */
    public static int pickContrastColor(boolean light) {
        return getTextColor(light);
    }

    public static int subTextColor(boolean light) {
        return getSecondaryTextColor(light);
    }

    public static int getNormalColor(boolean light) {
        return getSecondaryTextColor(light);
    }

    public static int overlayColor(boolean light) {
        return getOverlayColor(light);
    }

    public static int getIconColor(int index) {
        return getIconColor(index == 0);
    }

    public static int getNormalColor(int index) {
        return getNormalColor(index == 0);
    }

    public static int getPressedColor(int index) {
        return getRippleColor(index == 0);
    }
}
