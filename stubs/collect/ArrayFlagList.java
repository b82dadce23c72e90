/*
 * Stand-in for the array-backed immutable list of the Google Play services flag (Phenotype) code
 * that R8 moved into this package.
 */
package collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ArrayFlagList extends FlagList {
    public final List items;

    public ArrayFlagList(ArrayList items) {
        this.items = Collections.unmodifiableList(items);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public FlagIterator flagIterator() {
        return new FlagIterator(items.iterator());
    }
}
