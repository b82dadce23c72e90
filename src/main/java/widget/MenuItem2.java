/*
 * One row of a BasePopupMenu: its title string, and whether it is a header (a caption that cannot
 * be clicked), a checkable row and checked, or an entry that opens a further menu. A row of an
 * edit screen's bottom menu also carries its icon, and may carry its title as text in place of
 * titleId.
 */
package widget;

public class MenuItem2 {
    public int titleId;
    public int iconRes;
    public String title;
    public boolean header;
    public boolean checkable;
    public boolean checked;
    public boolean subMenu;

    public static MenuItem2 create(int titleId) {
        MenuItem2 item = new MenuItem2();
        item.titleId = titleId;
        return item;
    }

    public static MenuItem2 createSubMenu(int titleId) {
        MenuItem2 item = create(titleId);
        item.subMenu = true;
        return item;
    }

    public static MenuItem2 createChecked(int titleId, boolean checked) {
        MenuItem2 item = create(titleId);
        item.checkable = true;
        item.checked = checked;
        return item;
    }
}
