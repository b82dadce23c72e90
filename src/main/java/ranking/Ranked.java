/*
 * An item that carries a rank; SortComparator type 14 puts the lower ranks first.
 */
package ranking;

public abstract class Ranked {
    public int rank;
}
