/*
 * Keeps objects in an index-addressed array that is created on first write and grows when a higher
 * slot is written.
 */
package livedata;

import androidx.lifecycle.ViewModel;

public class ObjectSlots extends ViewModel {
    public Object[] slots;

    // Stores the value at the given slot, growing the array when it is too small.
    public final void putAt(int slot, Object value) {
        if (slots == null) {
            slots = new Object[slot + 1];
        } else if (slots.length <= slot) {
            // The array grows to exactly slot + 1. Writing slot 5 into a 3-element array gives 6
            // elements, with the old three copied and slots 3 and 4 null.
            Object[] larger = new Object[slot + 1];
            System.arraycopy(slots, 0, larger, 0, slots.length);
            slots = larger;
        }
        slots[slot] = value;
    }
}
