/*
 * Holds one value of any kind, so that it can be passed along and read later (a list of names, a
 * class, or another holder).
 */
package holder;

public class ValueHolder {
    public Object value;

    public ValueHolder() {
    }

    public ValueHolder(Object value) {
        this.value = value;
    }
}
