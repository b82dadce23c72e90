/*
 * A small fixed-size row of values handed between a screen and its background load: the request
 * flags going in and the loaded lists coming back. A slot that was never set holds null.
 */
package result;

public final class ResultPair {
    public final Object[] values;

    public ResultPair(int size) {
        values = new Object[size];
    }

    public static ResultPair of(Object... values) {
        ResultPair pair = new ResultPair(values.length);
        System.arraycopy(values, 0, pair.values, 0, values.length);
        return pair;
    }

    public Object get(int index) {
        return values[index];
    }

    public void set(int index, Object value) {
        values[index] = value;
    }

    public boolean contains(int index) {
        return index >= 0 && index < values.length && values[index] != null;
    }

    public Object getOrDefault(int index, Object defaultValue) {
        return contains(index) ? values[index] : defaultValue;
    }
}
