/*
 * Holds one int in a final field set by the constructor.
 */
package app.holder;

public final class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
