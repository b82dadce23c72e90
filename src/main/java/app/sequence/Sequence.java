package app.sequence;

import java.util.Iterator;

/**
 * A sequence interface
 */
public interface Sequence {
    /**
     * Returns an iterator over the iterable.
     */
    public Iterator iterator();
}
