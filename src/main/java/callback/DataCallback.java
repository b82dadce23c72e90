/*
 * Told when an item of a list was clicked: the clicked view, the item's position and the item.
 */
package callback;

import android.view.View;

public interface DataCallback {
    void onItemClick(View view, int position, Object item);
}
