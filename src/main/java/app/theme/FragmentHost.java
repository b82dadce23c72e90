/*
 * Styles one tagged view for a theme. The theme pass walks a view tree and hands each view with a
 * tag to its host; the host returns true when it knew the tag and styled the view, false to leave
 * the view to the default handling.
 */
package app.theme;

import android.view.View;

public interface FragmentHost {
    boolean applyThemeToView(ThemeProvider theme, Object tag, View view);
}
