/*
 * Holds one int that is fixed at construction and has no other behaviour.
 */
package app.value;

public final class IntHolder {
    public final int value;

    public IntHolder(final int value) {
        this.value = value;
    }
}
