/*
 * Holds two public ints; construction sets first to the given position and second to 0.
 */
package app.model;

public class IndexPair {
    public final int first;
    public final int second;

    public IndexPair(int position) {
        this.first = position;
        this.second = 0;
    }
}
