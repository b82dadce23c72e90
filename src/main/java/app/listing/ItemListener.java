/*
 * Told when a list of items changes: a batch was loaded (overwrite replaces what was there, else
 * it was appended) or items were removed. A listener overrides the calls it cares about.
 */
package app.listing;

import java.util.ArrayList;

public interface ItemListener {

    default void onItemsChanged(ArrayList items, boolean overwrite) {
    }

    default void onItemsRemoved(ArrayList items, boolean deleted) {
    }
}
