/*
 * Stand-in for the immutable set of the Google Play services flag (Phenotype) code that R8 moved
 * into this package: a set of the given elements, in their order.
 */
package collect;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class CompactSet extends AbstractSet {
    /** The largest table the set sizes itself for. */
    public static final int SIZE_LIMIT = 1 << 30;

    private final LinkedHashSet elements;

    private CompactSet(LinkedHashSet elements) {
        this.elements = elements;
    }

    public static CompactSet construct(int n, Object[] elements) {
        return new CompactSet(new LinkedHashSet(Arrays.asList(elements).subList(0, n)));
    }

    /** Whether this set is a view of a larger one (never, for this stand-in). */
    public boolean isPartial() {
        return false;
    }

    @Override
    public Iterator iterator() {
        return java.util.Collections.unmodifiableSet(elements).iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
