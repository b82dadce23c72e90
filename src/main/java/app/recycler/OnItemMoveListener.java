/*
 * Receives the from and to adapter positions of each accepted drag move.
 */
package app.recycler;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
