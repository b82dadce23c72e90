/*
 * View holders implementing this are told through onItemClear when ItemTouchCallback ends a drag.
 */
package app.ui.tasks;

public interface ItemTouchViewHolder {

    void onItemClear();

    void onItemSelected();

}
