/*
 * Reaches a toolbar's menu view and that view's presenter from outside the library's package, for
 * the runnable that opens the toolbar's overflow menu. Null when a part is absent or unreadable.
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
