/*
 * A fixed number of value slots that a background task fills (the mine page's library counts); a
 * slot counts as set once it holds a value, so a task that fills only some slots leaves the
 * others untouched where the result is applied.
 */
package model;

public final class ValueHolder {
    public final Object[] values;

    public ValueHolder(int size) {
        this.values = new Object[size];
    }

    public boolean isSet(int index) {
        return values[index] != null;
    }
}
