package app.recycler;

/**
 * The listener for a certain item being selected.
 */
public interface ItemSelectionListener {
    /**
     * Called by {@code ItemTouchHelper} onSelectedChanged(..)
     */
    void onItemSelected();

    /**
     * Called by {@code ItemTouchHelper} clearView(..)
     */
    void onItemClear();
}
