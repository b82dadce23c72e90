/*
 * Told of a tap on an item of a list: the item's view, its adapter position and the value the item
 * stands for (such as a colour).
 */
package app.listeners;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position, int value);
}
