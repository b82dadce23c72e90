/*
 * Single-method interface, and NonDisposableHandle implements dispose as a no-op.
 */
package app.coroutines;

public interface DisposableHandle {
    void dispose();
}
