/*
 * Converts and mixes ARGB color ints, parses color strings, maps a light/dark flag onto the
 * neutral colors that ThemeColors supplies, and builds ColorStateList and StateListDrawable
 * objects. Most public methods are aliases that forward to one of a few builders:
 * createSelectedColors, the three-color createColorStateList, createCheckTint, the pressed
 * createStateList, or the private states and drawables helpers. Android matches a state list
 * top-down and takes the first row that fits, so every list assembled in this class puts its
 * specific states first and the empty catch-all state last.
 */
package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import util.Logger;

import androidx.palette.graphics.Palette;

import app.core2.ViewUtils;
import theme.ThemeColors;

/*
 * Color helpers: alpha and blending, parsing, the neutral colors of light and dark themes, and the
 * state lists (colors and drawables) that views switch by their pressed, selected, checked, focused
 * or enabled state. The state lists name the normal color first.
 */
public abstract class ColorUtils {

    /**
     * Log tag passed to Logger.error when palette extraction or color parsing throws.
     */
    private static final String TAG = "ColorUtils";

    /**
     * Clamps alpha to 0..1, scales it to 0..255 with truncation and replaces the alpha byte while
     * keeping the RGB bits. Example: 0.5f gives (int) 127.5 = 127, so 0xFF3366CC becomes
     * 0x7F3366CC; -2f clamps to alpha 0.
     */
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

    /**
     * Returns the RGB of the palette's dominant swatch, or of the muted swatch when that one is
     * used instead. defaultColor comes back when both swatches are null or when building the
     * palette throws.
     */
    public static int getDominantColor(Bitmap bitmap, int defaultColor) {
        try {
            Palette palette = new Palette.Builder(bitmap).generate();
            Palette.Swatch swatch = palette.getDominantSwatch();
            Palette.Swatch alternate = palette.getMutedSwatch();
            // The muted swatch replaces the dominant one when the dominant is missing or the muted
            // covers at least as many pixels. Example: 400 vs 400 picks muted because ties go to
            // muted; dominant 500 vs muted 400 keeps dominant.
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

    /**
     * Dark means every channel is at most 77, with alpha ignored. A color with any channel between
     * 78 and 178 is therefore neither dark here nor light in isLight.
     */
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
        // Light needs all three channels at 179 or more, with alpha ignored. For example,
        // 0xFFB3B3B3 (179 each) is light, but 0xFFB2FFFF is not because its red is 178.
        int r = Color.red(gray);
        int g = Color.green(gray);
        int b = Color.blue(gray);
        return r >= 179 && g >= 179 && b >= 179;
    }

    /**
     * Makes the string start with '#' first: a leading 0x or 0X is swapped for '#', and any other
     * unprefixed string gets '#' prepended, so "0xFF8800" and "FF8800" both parse as "#FF8800". A
     * null string, or any exception from Color.parseColor (which is logged), yields colorOnError.
     */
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

    /**
     * Integer overload: here the alpha is on the 0..255 scale rather than 0..1, and it is passed
     * straight to setAlphaComponent.
     */
    public static int withAlpha(int color, int alpha) {
        return setAlphaComponent(color, alpha);
    }

    /**
     * Only the low byte of alpha is kept, so out-of-range values wrap instead of clamping. For
     * example, 300 (0x12C) becomes 0x2C = 44, and -1 becomes 255.
     */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** The theme color as an opaque accent. */
    public static int toAccentColor(int themeColor) {
        return setAlphaComponent(themeColor, 255);
    }

    /**
     * Lays the first color over the second, as the first's alpha lets it through.
     */
    public static int blend(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }

    /**
     * Mixes the two colors: ratio 0 gives the first, 1 the second.
     */
    public static int blend(float ratio, int color1, int color2) {
        return androidx.core.graphics.ColorUtils.blendARGB(color1, color2, ratio);
    }

    // The neutral colors for a theme; light is true for a light theme (dark content).

    public static int textColor(boolean light) {
        // Text, title and contrast colors all resolve to ThemeColors' text color for the given
        // flag; the four methods below are plain aliases of this one.
        return ThemeColors.getTextColor(light);
    }

    public static int getTextColor(boolean light) {
        return textColor(light);
    }

    public static int getPrimaryTextColor(boolean light) {
        return textColor(light);
    }

    public static int getTitleColor(boolean light) {
        return textColor(light);
    }

    public static int contrastColor(boolean light) {
        return textColor(light);
    }

    public static int primaryColor(boolean light) {
        // primaryColor returns ThemeColors' secondary text color, and the nine methods below it
        // forward here unchanged.
        return ThemeColors.getSecondaryTextColor(light);
    }

    public static int getSecondaryTextColor(boolean light) {
        return primaryColor(light);
    }

    public static int getMessageColor(boolean light) {
        return primaryColor(light);
    }

    public static int getHighlightColor(boolean light) {
        return primaryColor(light);
    }

    /** The color of unselected or unchecked boxes and icons. */
    public static int getUncheckedColor(boolean light) {
        return primaryColor(light);
    }

    public static int getBoxNormalColor(boolean light) {
        return primaryColor(light);
    }

    public static int getCheckNormalColor(boolean light) {
        return primaryColor(light);
    }

    public static int getSelectBoxColor(boolean light) {
        return primaryColor(light);
    }

    public static int toColor(boolean light) {
        return primaryColor(light);
    }

    public static int resolveColor(boolean light) {
        return primaryColor(light);
    }

    /** Ripples, dividers and the tracks of progress bars. */
    public static int dividerColor(boolean light) {
        // Returns ThemeColors' ripple color; resolveTint, getRippleColor, getPressedColor,
        // getSecondaryColor and getColor all forward here.
        return ThemeColors.getRippleColor(light);
    }

    public static int resolveTint(boolean light) {
        return dividerColor(light);
    }

    public static int getRippleColor(boolean light) {
        return dividerColor(light);
    }

    public static int getPressedColor(boolean light) {
        return dividerColor(light);
    }

    public static int getSecondaryColor(boolean light) {
        return dividerColor(light);
    }

    public static int getColor(boolean light) {
        return dividerColor(light);
    }

    public static int accentColor(boolean light) {
        // Returns ThemeColors' hint color for the flag; it is not derived from any theme color.
        // For an opaque theme color, see toAccentColor.
        return ThemeColors.getHintColor(light);
    }

    // Color state lists.

    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    /**
     * A negative attribute id matches views in which that state is false, so this row matches any
     * view that is not enabled.
     */
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    /**
     * The empty set matches every state. It only works as the last row of a list, because any row
     * placed after it is never reached.
     */
    public static final int[] STATE_NORMAL = {};
    public static final int[] EMPTY_STATE = STATE_NORMAL;

    /**
     * Private short names for the state arrays; CHECKED and FOCUSED have no public counterpart.
     */
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] SELECTED = STATE_SELECTED;
    private static final int[] PRESSED = STATE_PRESSED;
    private static final int[] FOCUSED = {android.R.attr.state_focused};
    private static final int[] ENABLED = STATE_ENABLED;
    private static final int[] DISABLED = STATE_DISABLED;
    private static final int[] ANY = STATE_NORMAL;

    /**
     * ColorStateList returns the color of the first row whose state set matches, so the row order
     * in each caller decides which color wins when several states hold at once. Row i is paired
     * with colors[i].
     */
    private static ColorStateList states(int[][] states, int[] colors) {
        return new ColorStateList(states, colors);
    }

    /** Selected (or checked) views take the second color. */
    public static ColorStateList createSelectedColors(int normal, int selected) {
        // A view that is both selected and checked hits SELECTED first and gets the selected
        // color. A view that is only checked hits CHECKED and also gets it. Everything else falls
        // through to normal.
        return states(new int[][]{SELECTED, CHECKED, ANY}, new int[]{selected, selected, normal});
    }

    public static ColorStateList createColorStateList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList selectedColorList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList createSelectorList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList createSelectorColorList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList createSelectedColorList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList createSelectedStateList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList createSelectedColorStateList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList createSelectedTintList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList createSelectorColors(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList createTintList(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    public static ColorStateList mixColor(int normal, int selected) {
        return createSelectedColors(normal, selected);
    }

    /** Selected views take the first color here, the others the second. */
    public static ColorStateList createSelectorColor(int selected, int normal) {
        // The arguments are swapped before forwarding, so createSelectorColor(a, b) equals
        // createSelectedColors(b, a).
        return createSelectedColors(normal, selected);
    }

    /** Disabled views take the third color, selected or checked ones the second. */
    public static ColorStateList createColorStateList(int normal, int selected, int disabled) {
        // DISABLED is tested before SELECTED and CHECKED, so a view that is both disabled and
        // selected takes the disabled color.
        return states(new int[][]{DISABLED, SELECTED, CHECKED, ANY}, new int[]{disabled, selected, selected, normal});
    }

    public static ColorStateList tint(int normal, int selected, int disabled) {
        return createColorStateList(normal, selected, disabled);
    }

    public static ColorStateList createSelectedColorList(int normal, int selected, int disabled) {
        return createColorStateList(normal, selected, disabled);
    }

    public static ColorStateList createSelectColorList(int normal, int selected, int disabled) {
        return createColorStateList(normal, selected, disabled);
    }

    public static ColorStateList createTriStateColorList(int normal, int selected, int disabled) {
        return createColorStateList(normal, selected, disabled);
    }

    public static ColorStateList createTintStateList(int normal, int selected, int disabled) {
        return createColorStateList(normal, selected, disabled);
    }

    public static ColorStateList createCheckTintStateList(int normal, int checked, int disabled) {
        return createColorStateList(normal, checked, disabled);
    }

    public static ColorStateList createCheckTintList(int normal, int checked, int disabled) {
        return createColorStateList(normal, checked, disabled);
    }

    /** Pressed views take the first color, selected ones the second, the others the third. */
    public static ColorStateList createStateList(int pressed, int selected, int normal) {
        // Pressed wins over selected: a view that is both pressed and selected shows the first
        // color. This three-argument overload puts pressed first, unlike the two-argument
        // createStateList(normal, pressed).
        return states(new int[][]{PRESSED, SELECTED, ANY}, new int[]{pressed, selected, normal});
    }

    public static ColorStateList createCheckTint(int normal, int checked) {
        return states(new int[][]{CHECKED, ANY}, new int[]{checked, normal});
    }

    public static ColorStateList createCheckedTintList(int normal, int checked) {
        return createCheckTint(normal, checked);
    }

    public static ColorStateList createCheckedTintList(int normal, int checked, int disabled) {
        return createColorStateList(normal, checked, disabled);
    }

    public static ColorStateList createFocusedTintList(int normal, int focused) {
        return states(new int[][]{FOCUSED, ANY}, new int[]{focused, normal});
    }

    /**
     * Two-argument overload with normal first and pressed second; only pressed views take the
     * second color.
     */
    public static ColorStateList createStateList(int normal, int pressed) {
        return states(new int[][]{PRESSED, ANY}, new int[]{pressed, normal});
    }

    public static ColorStateList createPressedColorList(int normal, int pressed) {
        return createStateList(normal, pressed);
    }

    public static ColorStateList createThumbColorList(int normal, int pressed) {
        return createStateList(normal, pressed);
    }

    /** Enabled views take the second color, disabled ones the first. */
    public static ColorStateList createEnabledStateList(int disabled, int enabled) {
        // Only views with state_enabled set match the first row; a disabled view falls through to
        // the empty row and takes the disabled color.
        return states(new int[][]{ENABLED, ANY}, new int[]{enabled, disabled});
    }

    /** Disabled views take the second color. */
    public static ColorStateList createTextColor(int normal, int disabled) {
        return states(new int[][]{DISABLED, ANY}, new int[]{disabled, normal});
    }

    // Drawable state lists.

    private static StateListDrawable drawables(int[] state, Drawable stateDrawable, Drawable normal, Drawable disabled) {
        // Rows are added in priority order because StateListDrawable shows the first match:
        // disabled (only when a disabled drawable is given), then the requested state, then the
        // catch-all. When disabled is null, a view that is disabled and selected still shows the
        // selected drawable.
        StateListDrawable drawable = new StateListDrawable();
        if (disabled != null) {
            drawable.addState(DISABLED, disabled);
        }
        drawable.addState(state, stateDrawable);
        drawable.addState(ANY, normal);
        return drawable;
    }

    /** The second drawable shows while selected, the third (if any) while disabled. */
    public static StateListDrawable createStateList(Drawable normal, Drawable selected, Drawable disabled) {
        return drawables(SELECTED, selected, normal, disabled);
    }

    public static StateListDrawable createSelectedDrawable(Drawable normal, Drawable selected, Drawable disabled) {
        return drawables(SELECTED, selected, normal, disabled);
    }

    /** The first drawable shows while selected, the second otherwise. */
    public static StateListDrawable createSelectorDrawable(Drawable selected, Drawable normal, Drawable disabled) {
        return drawables(SELECTED, selected, normal, disabled);
    }

    /** The first icon of the pair shows normally, the second while selected. */
    public static StateListDrawable createSelectedDrawable(Context context, int[] iconResIds) {
        return ViewUtils.makeIconStateDrawable(context, iconResIds);
    }

    /** The second drawable shows while disabled. */
    public static StateListDrawable createRippleDrawable(Drawable normal, Drawable disabled) {
        // The disabled row goes first so it is matched before the catch-all normal drawable.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(DISABLED, disabled);
        drawable.addState(ANY, normal);
        return drawable;
    }

    public static StateListDrawable createEnabledDrawable(Drawable normal, Drawable disabled) {
        return createRippleDrawable(normal, disabled);
    }

    /** A plain fill that ripples in the second color when touched. */
    public static Drawable createRippleDrawable(int color, int rippleColor) {
        // The ripple itself is built by ViewUtils.makeRectRipple; the pressed, background and
        // state aliases below all forward here.
        return ViewUtils.makeRectRipple(color, rippleColor);
    }

    public static Drawable createPressedDrawable(int color, int pressedColor) {
        return createRippleDrawable(color, pressedColor);
    }

    public static Drawable createBackground(int color, int pressedColor) {
        return createRippleDrawable(color, pressedColor);
    }

    public static Drawable createStateDrawable(int color, int pressedColor) {
        return createRippleDrawable(color, pressedColor);
    }
}
