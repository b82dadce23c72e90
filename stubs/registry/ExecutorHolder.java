/*
 * Stand-in for a class of Firebase (com.google.firebase.components, a lazily made value) that R8
 * moved into this package: only the members the program calls. Nothing is sent.
 */
package registry;

public class ExecutorHolder {
    private final Object value;

    public ExecutorHolder(Object value) {
        this.value = value;
    }

    /** The value held. */
    public Object get() {
        return value;
    }
}
