/*
 * Stand-in for the Google Play Billing library's internal immutable list (R8 name r_2): a
 * read-only copy of a collection; b is the iterator of the empty list.
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

public class r_2<E> extends AbstractList<E> {
    public static final p_2 b = new p_2();

    private final ArrayList<E> items;

    r_2(Collection<? extends E> source) {
        this.items = new ArrayList<>(source);
    }

    /** A read-only copy of source. */
    public static <E> r_2<E> l(Collection<? extends E> source) {
        if (source instanceof r_2) {
            return (r_2<E>) source;
        }
        return new r_2<>(source);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
