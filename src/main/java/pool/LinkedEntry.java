/*
 * One key of a GroupedLinkedMap with the values stored under it, linked into the map's circular
 * list in order of use. A new entry is linked only to itself.
 */
package pool;

import java.util.ArrayList;

public final class LinkedEntry {
    public final Object key;
    public ArrayList values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(Object key) {
        this.key = key;
        this.next = this;
        this.prev = this;
    }
}
