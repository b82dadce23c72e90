/*
 * Receives an item's move from one list position to another; being an OnItemMoveListener, it
 * also hears the moves that ReorderItemTouchCallback reports.
 */
package app.ui.tasks;

public interface ItemMoveListener extends app.recycler.OnItemMoveListener {

    @Override
    void onItemMove(int oldPosition, int newPosition);

}
