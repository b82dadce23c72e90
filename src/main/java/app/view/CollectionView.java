/*
 * Adapts two kinds of backing store to java.util.Collection and chooses its behaviour on kind in
 * every method. Kind 0 wraps an Object[] as a read-only view: mutators throw
 * UnsupportedOperationException, lookups scan the array linearly, and toArray returns a copy. Any
 * other kind wraps a d_2 and forwards to it, so removals and clear write through to that source.
 * Neither kind accepts added elements.
 */
package app.view;

import com.google.android.gms.internal.ads.bv1;

import t.a_2;
import t.d_2;
import t.h;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class CollectionView implements Collection {

    /**
     * An Object[] for kind 0 and a d_2 for every other kind; the casts throw ClassCastException if
     * source and kind don't match.
     */
    public final Object source;
    /**
     * 0 selects the array view, and every other value selects the d_2 view.
     */
    public final int kind;
    public CollectionView(final int kind, final Object source) {
        this.kind = kind;
        this.source = source;
    }
    @Override
    public boolean add(final Object e) {
        // Adding is refused for every kind; only kind 0 gives a message.
        switch (kind) {
            default:
                throw new UnsupportedOperationException();
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public boolean addAll(final Collection c) {
        switch (kind) {
            default:
                throw new UnsupportedOperationException();
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public void clear() {
        // The d_2 view clears its source, while the array view refuses.
        switch (kind) {
            default:
                ((d_2) source).clear();
                return;
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public boolean contains(final Object o) {
        switch (kind) {
            default:
                // A non-negative result of g counts as found.
                return ((d_2) source).g(o) >= 0;
            case 0:
                final Object[] array = (Object[]) source;
                int index = -1;

                // Null is matched by identity and other values by the argument's equals, returning
                // on the first match; an empty array gives false.
                if (o == null) {
                    for (int i = 0, length = array.length; i < length; i++) {
                        if (array[i] == null) {
                            index = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0, length = array.length; i < length; i++) {
                        if (o.equals(array[i])) {
                            index = i;
                            break;
                        }
                    }
                }

                return index >= 0;
        }
    }

    @Override
    public boolean containsAll(final Collection elements) {
        switch (kind) {
            default:
                // Stops at the first element that is not contained, and an empty argument gives
                // true.
                for (Object element : elements) {
                    if (!contains(element)) {
                        return false;
                    }
                }
                return true;
            case 0:
                // Throws NullPointerException on a null argument before any work; an empty
                // argument gives true.
                elements.getClass();
                boolean result = true;
                if (!elements.isEmpty()) {
                    for (final Object i : elements) {
                        if (!this.contains(i)) {
                            result = false;
                            break;
                        }
                    }
                }
                return result;
        }

    }

    @Override
    public boolean isEmpty() {
        switch (kind) {
            default:
                return ((d_2) source).isEmpty();
            case 0:
                return ((Object[]) source).length == 0;
        }
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            default:
                return new a_2((d_2) source, 1);
            case 0:
                final Object[] array = (Object[]) source;
                return new bv1(array);
        }
    }

    @Override
    public boolean remove(final Object o) {
        switch (kind) {
            default:
                // Passes the position from g to j only when it is non-negative, and returns false
                // when nothing was found.
                final h set = (d_2) source;
                final int index = set.g(o);
                if (index >= 0) {
                    set.j(index);
                    return true;
                }

                return false;
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public boolean removeAll(final Collection elements) {
        switch (kind) {
            default:
                final h set = (d_2) source;
                // The count is read once and then kept in step by hand: after each call to j, the
                // index steps back and the bound drops by one, so the same position is tested
                // again and the loop ends one entry sooner. The method returns true if any entry
                // was passed to j.
                int count = set.c;
                int j;
                boolean r = false;

                for (j = 0; j < count; j++) {
                    if (elements.contains(set.l(j))) {
                        set.j(j);
                        j--;
                        count--;
                        r = true;
                    }
                }
                return r;
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public boolean retainAll(final Collection elements) {
        switch (kind) {
            default:
                final h set = (d_2) source;
                int count = set.c;
                int j;
                boolean r = false;

                // Same walk as removeAll with the test inverted: entries the argument lacks are
                // passed to j.
                for (j = 0; j < count; j++) {
                    if (!elements.contains(set.l(j))) {
                        set.j(j);
                        j--;
                        count--;
                        r = true;
                    }
                }

                return r;
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public int size() {
        switch (kind) {
            default:
                // The size is the c field of the source.
                return ((d_2) source).c;
            case 0:
                return ((Object[]) source).length;
        }
    }

    @Override
    public Object[] toArray() {
        switch (kind) {
            default:
                final h set = (d_2) source;
                final Object[] result = new Object[set.c];
                // Copies the entries one by one through l into a new array of length c.
                for (int i = 0; i < set.c; i++) {
                    result[i] = set.l(i);
                }
                return result;
            case 0:
                final Object[] array = (Object[]) source;
                // The copy is typed as Object[] even when the source array has a narrower element
                // type, so storing any object in the result does not throw ArrayStoreException.
                final Object[] result2 = Arrays.copyOf(array, array.length, Object[].class);
                result2.getClass();
                return result2;
        }
    }

    @Override
    public Object[] toArray(final Object[] array) {
        switch (kind) {
            default:
                return ((d_2) source).m(1, array);
            case 0:
                // A null array throws NullPointerException here, before the call to mk.h.e.
                array.getClass();
                return mk.h.e(this, array);
        }
    }
}
