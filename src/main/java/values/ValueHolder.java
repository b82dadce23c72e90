/*
 * Wrapper around one int that is set at construction and only read.
 */
package values;

public class ValueHolder {

    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
