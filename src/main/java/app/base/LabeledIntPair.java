/*
 * Row of a bottom-sheet menu with an optional subtitle: x is the title text resource and y the
 * icon resource, as in IntPair. subtitle, when set, is shown under the title (and may be changed
 * after the list is built); showDivider puts a divider line under the row.
 */
package app.base;

public class LabeledIntPair extends IntPair {
    public String subtitle;
    public boolean showDivider;

    public static LabeledIntPair create(int titleRes, int iconRes) {
        return createWithArrow(titleRes, iconRes, false);
    }

    public static LabeledIntPair createWithArrow(int titleRes, int iconRes, boolean showDivider) {
        LabeledIntPair item = new LabeledIntPair();
        item.x = titleRes;
        item.y = iconRes;
        item.showDivider = showDivider;
        return item;
    }
}
