/*
 * Builds the rows of the bottom menus (title resource in x, icon resource in y). The flag of a
 * Row asks for a divider line under that row; IntPair.of builds a row without one.
 */
package app.base;

public final class MenuItemFactory {

    private MenuItemFactory() {
    }

    public static Row create(int titleRes, int iconRes) {
        return create(titleRes, iconRes, false);
    }

    public static Row create(int titleRes, int iconRes, boolean divider) {
        Row row = new Row();
        row.x = titleRes;
        row.y = iconRes;
        row.showDivider = divider;
        return row;
    }

    public static Row createWithFlag(int titleRes, int iconRes, boolean divider) {
        return create(titleRes, iconRes, divider);
    }

    public static class Row extends LabeledIntPair {
    }
}
