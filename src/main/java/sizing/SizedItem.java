/*
 * An item that reports a size; SortComparator type 12 puts the larger sizes first.
 */
package sizing;

public interface SizedItem {
    int size();
}
