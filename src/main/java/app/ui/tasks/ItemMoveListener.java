/*
 * Receives an item's move from one list position to another.
 */
package app.ui.tasks;

public interface ItemMoveListener {

    void onItemMove(int oldPosition, int newPosition);

}
