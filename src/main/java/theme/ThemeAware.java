/*
 * Colors one tagged view from a theme. ThemeManager walks a view tree and hands each view that
 * carries a tag, with that tag, to the applier it was given; an applier returns true when it
 * handled the tag, and false to leave the view to the default applier.
 */
package theme;

import android.view.View;

public interface ThemeAware {

    boolean applyTheme(ColorTheme theme, Object tag, View view);
}
