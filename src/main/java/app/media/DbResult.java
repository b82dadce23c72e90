/*
 * Holds one operation's result; the value stays null until set.
 */
package app.media;

public class DbResult {
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
