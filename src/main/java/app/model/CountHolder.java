/*
 * Wraps one final int count, fixed at construction, read via getCount.
 */
package app.model;

public class CountHolder {
    private final int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
