/*
 * The appcompat delegate's menu panels, as the program's copy of the delegate's panel menu
 * callback reads them (the panel that holds a menu, its feature id, closing it, the action bar and
 * destroyed flags, the window): these members are package-private in AppCompatDelegateImpl.
 */
package androidx.appcompat.app;

import android.view.Menu;
import android.view.Window;

public final class AppCompatPanels {
    private AppCompatPanels() {
    }

    /** The panel whose menu is the given one, or null. */
    public static Object findMenuPanel(AppCompatDelegate delegate, Menu menu) {
        return ((AppCompatDelegateImpl) delegate).findMenuPanel(menu);
    }

    public static int featureId(Object panel) {
        return ((AppCompatDelegateImpl.PanelFeatureState) panel).featureId;
    }

    public static void callOnPanelClosed(AppCompatDelegate delegate, int featureId, Object panel, Menu menu) {
        ((AppCompatDelegateImpl) delegate).callOnPanelClosed(featureId, (AppCompatDelegateImpl.PanelFeatureState) panel, menu);
    }

    public static void closePanel(AppCompatDelegate delegate, Object panel, boolean doCallback) {
        ((AppCompatDelegateImpl) delegate).closePanel((AppCompatDelegateImpl.PanelFeatureState) panel, doCallback);
    }

    public static boolean hasActionBar(AppCompatDelegate delegate) {
        return ((AppCompatDelegateImpl) delegate).mHasActionBar;
    }

    public static boolean isDestroyed(AppCompatDelegate delegate) {
        return ((AppCompatDelegateImpl) delegate).mIsDestroyed;
    }

    public static Window window(AppCompatDelegate delegate) {
        return ((AppCompatDelegateImpl) delegate).mWindow;
    }

    /** Closes the action mode's menu once the given menu closes. */
    public static void checkCloseActionMenu(AppCompatDelegate delegate, androidx.appcompat.view.menu.MenuBuilder menu) {
        ((AppCompatDelegateImpl) delegate).checkCloseActionMenu(menu);
    }
}
