/*
 * Told when an item of a list is clicked: the item, the clicked view (the row or one of its
 * buttons) and the item's position.
 */
package listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(T item, View view, int position);
}
