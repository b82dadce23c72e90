/*
 * Adapts an Iterator to Sequence; every iterator() call returns that same iterator, so elements
 * are consumed only once.
 */
package app.sequence;

import java.util.Iterator;

public final class IteratorSequence implements Sequence {
    public final Iterator wrapped;

    public IteratorSequence(Iterator iterator) {
        this.wrapped = iterator;
    }

    @Override
    public final Iterator iterator() {
        return this.wrapped;
    }
}
