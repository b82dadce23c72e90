/*
 * Wraps one final int value, fixed at construction, read via getValue.
 */
package app.model;

public class PositionHolder {
    private final int value;

    public PositionHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
