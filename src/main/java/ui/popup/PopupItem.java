/*
 * Describes one row of a popup list. A row has a title from a string resource or an explicit text,
 * an optional left icon, and a type drawable shown as a right-hand indicator. The four factories
 * set up the plain, radio-style selectable, checked and header variants, and the setters return
 * this so calls chain.
 */
package ui.popup;

import android.content.Context;

import audio.mp3.music.player.R;

public class PopupItem {

    private int titleRes;
    private int iconRes;
    private String title;
    private boolean header;
    /**
     * Drawable resource id for the right-hand indicator; 0 means none. Both createSelectable and
     * createChecked set it.
     */
    private int type;
    private boolean selected;
    private boolean checked;

    public static PopupItem create(int titleRes) {
        PopupItem popupItem = new PopupItem();
        popupItem.titleRes = titleRes;
        return popupItem;
    }

    public static PopupItem createSelectable(int titleRes, boolean selected) {
        PopupItem popupItem = new PopupItem();
        popupItem.titleRes = titleRes;
        popupItem.selected = selected;
        // A radio indicator whose selected state follows the selected flag when bound.
        popupItem.type = R.drawable.popup_item_radio_selector;
        return popupItem;
    }

    public static PopupItem createChecked(int titleRes) {
        PopupItem popupItem = new PopupItem();
        popupItem.titleRes = titleRes;
        popupItem.checked = true;
        popupItem.type = R.drawable.popup_item_check;
        return popupItem;
    }

    public static PopupItem createHeader(int titleRes) {
        PopupItem popupItem = new PopupItem();
        popupItem.titleRes = titleRes;
        popupItem.header = true;
        return popupItem;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }

    /**
     * A title set through setTitle wins over titleRes; otherwise the resource is resolved with the
     * given context.
     */
    public String getTitle(Context context) {
        if (title != null) {
            return title;
        }
        return context.getString(titleRes);
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean hasIcon() {
        // 0 means no icon, which is the default until setIconRes is called.
        return iconRes != 0;
    }

    public boolean hasType() {
        return type != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isHeader() {
        return header;
    }

    public PopupItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopupItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }
}
