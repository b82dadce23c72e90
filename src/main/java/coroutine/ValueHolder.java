/*
 * SuspendBlock that is also a SuspendReceiver and exposes a readable, writable value.
 */
package coroutine;

public interface ValueHolder extends SuspendBlock, SuspendReceiver {
    Object getValue();

    void setValue(Object obj);
}
