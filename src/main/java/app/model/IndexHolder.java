/*
 * Wraps one final int index, fixed at construction, read via getIndex.
 */
package app.model;

public class IndexHolder {
    private final int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
