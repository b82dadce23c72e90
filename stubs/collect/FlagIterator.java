/*
 * Stand-in for the read-only iterator of the Google Play services flag (Phenotype) code that R8
 * moved into this package.
 */
package collect;

import java.util.Iterator;

import com.google.android.gms.internal.play_billing.b0_2;

public final class FlagIterator extends b0_2 {
    private final Iterator iterator;

    public FlagIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
