/*
 * Wraps the given ArrayList directly as an unmodifiable reference to it.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    public final List items;

    public ItemList(ArrayList items) {
        this.items = items;
    }
}
