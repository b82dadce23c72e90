/*
 * Holds the current theme and creates it lazily on first use, using double-checked locking on a
 * volatile field. refreshTheme switches to a new default theme or a fallback theme when the
 * current one is not visible, and setTheme swaps the theme under the lock, then runs the save and
 * apply callbacks outside it.
 */
package app.theme;

import android.content.Context;

import app.core2.TaggedHolder;
import app.support.AppHelper;
import ui.tagedit.MainTaskRunnable;

public abstract class ThemeHolder {
    /**
     * Volatile so that the unlocked null check in getTheme sees a fully built theme.
     */
    public volatile ThemeProvider theme;
    public final Object lock = new Object();
    public boolean needsRefresh;

    public abstract ThemeProvider createDefaultTheme();

    public abstract ThemeProvider createFallbackTheme();

    public abstract FragmentHost createSettings();

    public final ThemeProvider getTheme() {
        if (this.theme == null) {
            synchronized (this.lock) {
                if (this.theme == null) {
                    this.theme = createDefaultTheme();
                }
            }
        }
        return this.theme;
    }

    public abstract void onThemeApplied(ThemeProvider theme);

    public abstract void onThemeSaved(ThemeProvider theme);

    public final void refreshTheme(Context context) {
        ThemeProvider newTheme;
        // When the flag is set, a visible new default theme is applied without saving; if it is
        // not visible, the normal visibility check below still runs.
        if (this.needsRefresh) {
            newTheme = createDefaultTheme();
            if (newTheme.isVisible()) {
                setTheme(newTheme, false);
                return;
            }
        }
        ThemeProvider currentTheme = getTheme();
        if (!currentTheme.isVisible()) {
            newTheme = createFallbackTheme();
            if (newTheme.isVisible()) {
                MainTaskRunnable task = new MainTaskRunnable(this, 22, newTheme);
                // The fallback is applied through a runnable, directly on the main thread and
                // posted to it from any other thread.
                if (AppHelper.isMainThread()) {
                    task.run();
                    return;
                }
                TaggedHolder.getInstance().post2(task);
            }
        }
    }

    /**
     * The callbacks run outside the lock, so a slow callback does not block getTheme for other
     * threads.
     */
    public final void setTheme(ThemeProvider theme, boolean save) {
        synchronized (this.lock) {
            this.theme = theme;
            this.needsRefresh = false;
        }
        if (save) {
            onThemeSaved(theme);
        }
        onThemeApplied(theme);
    }
}
