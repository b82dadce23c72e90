/*
 * Wraps the list passed in, and getItems returns that same list.
 */
package subtitle.request;

import java.util.List;

public class ItemList {
    private List items;

    public ItemList(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
