/*
 * The look that the ad and rate dialogs take from the app's theme: whether it is dark and its
 * accent colour, read when the theme is set.
 */
package ads;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

public class DialogTheme {
    public String themeName;
    private boolean dark;
    private int themeColor = 0xFF02865F;

    /** Takes the named theme's look from the app's current theme. */
    public DialogTheme setTheme(String themeName) {
        this.themeName = themeName;
        ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null) {
            dark = !theme.isLightTheme();
            themeColor = theme.getAccentColor();
        }
        return this;
    }

    public boolean isDark() {
        return dark;
    }

    public boolean isDarkTheme() {
        return dark;
    }

    public int getThemeColor() {
        return themeColor;
    }
}
