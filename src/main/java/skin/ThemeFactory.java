/*
 * Holds the current theme of the older screens (a theme.ColorTheme). getCurrentTheme reads it once
 * from the saved preference (loadFromPreference, which falls back to createFallbackTheme);
 * setCurrentTheme swaps it, saves it (saveTheme) and tells the screens (applyTheme). getState gives
 * the applier that paints views in these themes.
 */
package skin;

import theme.ColorTheme;
import theme.ThemeAware;

public abstract class ThemeFactory {
    private final Object lock = new Object();
    private volatile ColorTheme currentTheme;

    public abstract ColorTheme loadFromPreference();

    public abstract ColorTheme createFallbackTheme();

    public abstract ThemeAware getState();

    public abstract void applyTheme(ColorTheme colorTheme);

    protected abstract void saveTheme(ColorTheme colorTheme);

    public ColorTheme getCurrentTheme() {
        if (currentTheme == null) {
            synchronized (lock) {
                if (currentTheme == null) {
                    currentTheme = loadFromPreference();
                }
            }
        }
        return currentTheme;
    }

    public void setCurrentTheme(ColorTheme colorTheme) {
        if (colorTheme == null) {
            return;
        }
        synchronized (lock) {
            currentTheme = colorTheme;
        }
        saveTheme(colorTheme);
        applyTheme(colorTheme);
    }
}
