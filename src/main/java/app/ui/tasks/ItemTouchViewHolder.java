/*
 * View holders implementing this are told through onItemClear when ItemTouchCallback ends a drag.
 * It is the drag-aware holder that ReorderItemTouchCallback tells too (ItemSelectionListener).
 */
package app.ui.tasks;

public interface ItemTouchViewHolder extends app.recycler.ItemSelectionListener {

    void onItemClear();

    void onItemSelected();

}
