/*
 * Null-safe list and map helpers of the older code. A null collection counts as empty. The
 * predicates run once per element, in the collection's own order, so a predicate may count the
 * elements it is shown (moveIf, removeIf, removeCountIf, removeEntriesIf remove through the
 * iterator while they walk).
 */
package com.lb.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CollectionUtils {

    public interface Predicate<T> {
        boolean matches(T item);
    }

    public interface Filter<T> {
        boolean accepts(T item);
    }

    public interface Transformer<I, O> {
        O transform(I input);
    }

    private CollectionUtils() {
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return sizeOf(collection) == 0;
    }

    /** True when index is no valid position of the list (a null list has none). */
    public static boolean isOutOfBounds(List<?> list, int index) {
        return index < 0 || index >= sizeOf(list);
    }

    /** A new, modifiable list holding the one element. */
    public static <T> List<T> singletonList(T element) {
        List<T> list = new ArrayList<>(1);
        list.add(element);
        return list;
    }

    public static <I, O> List<O> transformAll(Collection<? extends I> collection, Transformer<? super I, ? extends O> transformer) {
        List<O> result = new ArrayList<>(sizeOf(collection));
        if (collection != null) {
            for (I item : collection) {
                result.add(transformer.transform(item));
            }
        }
        return result;
    }

    public static <T> T findFirst(Collection<? extends T> collection, Filter<? super T> filter) {
        if (collection != null) {
            for (T item : collection) {
                if (filter.accepts(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static <T> int indexOfFirst(List<? extends T> list, Predicate<? super T> predicate) {
        for (int i = 0; i < sizeOf(list); i++) {
            if (predicate.matches(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public static <T> boolean removeIf(Collection<? extends T> collection, Predicate<? super T> predicate) {
        return removeCountIf(collection, predicate) > 0;
    }

    /** Removes the matching elements and says how many went. */
    public static <T> int removeCountIf(Collection<? extends T> collection, Predicate<? super T> predicate) {
        int count = 0;
        if (collection != null) {
            Iterator<? extends T> iterator = collection.iterator();
            while (iterator.hasNext()) {
                if (predicate.matches(iterator.next())) {
                    iterator.remove();
                    count++;
                }
            }
        }
        return count;
    }

    /** Removes the entries (Map.Entry) that match. */
    public static <K, V> boolean removeEntriesIf(Map<K, V> map, Predicate<? super Map.Entry<K, V>> predicate) {
        boolean removed = false;
        if (map != null) {
            Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                if (predicate.matches(iterator.next())) {
                    iterator.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** Takes the matching elements out of source and appends them to target, in order. */
    public static <T> void moveIf(Collection<? extends T> source, Collection<? super T> target, Predicate<? super T> predicate) {
        if (source != null) {
            Iterator<? extends T> iterator = source.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                if (predicate.matches(item)) {
                    iterator.remove();
                    target.add(item);
                }
            }
        }
    }

    /** Same size and equal elements in the same order; two nulls are equal. */
    public static boolean equalLists(List<?> first, List<?> second) {
        if (first == null || second == null) {
            return first == second;
        }
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            Object a = first.get(i);
            Object b = second.get(i);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    public static String listToString(Collection<?> collection) {
        return String.valueOf(collection);
    }
}
