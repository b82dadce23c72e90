/*
 * Stand-in for the immutable-list builder of the Google Play services flag (Phenotype) code that
 * R8 moved into this package.
 */
package collect;

import java.util.ArrayList;

public final class FlagListBuilder {
    private final ArrayList items = new ArrayList();

    public FlagListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ArrayFlagList build() {
        return new ArrayFlagList(new ArrayList(items));
    }
}
