/*
 * Told the number of selected items whenever a selectable adapter refreshes.
 */
package adapter;

public interface SelectionListener {
    void onSelectionCountChanged(int count);
}
