/*
 * Reaches a toolbar's menu view and that view's presenter from outside the library's package, for
 * the runnable that opens the toolbar's overflow menu (null when a part is absent or unreadable),
 * and the menu view's and toolbar's listeners, for the copies of the toolbar's menu callbacks.
 */
package androidx.appcompat.widget;

import java.lang.reflect.Field;

public final class ToolbarParts {

    private ToolbarParts() {
    }

    public static ActionMenuView menuView(Toolbar toolbar) {
        return (ActionMenuView) read(Toolbar.class, "mMenuView", toolbar);
    }

    public static Object presenter(ActionMenuView menuView) {
        return read(ActionMenuView.class, "mPresenter", menuView);
    }

    public static boolean showOverflowMenu(Object presenter) {
        return ((ActionMenuPresenter) presenter).showOverflowMenu();
    }

    public static ActionMenuView.OnMenuItemClickListener menuItemListener(ActionMenuView menuView) {
        return menuView.mOnMenuItemClickListener;
    }

    public static androidx.appcompat.view.menu.MenuBuilder.Callback menuBuilderCallback(ActionMenuView menuView) {
        return menuView.mMenuBuilderCallback;
    }

    public static Toolbar.OnMenuItemClickListener itemClickListener(Toolbar toolbar) {
        return toolbar.mOnMenuItemClickListener;
    }

    /** The menu providers added to the toolbar: this appcompat's toolbar takes none. */
    public static java.util.List menuProviders(Toolbar toolbar) {
        return java.util.Collections.emptyList();
    }

    private static Object read(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
