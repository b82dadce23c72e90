/*
 * Callback that receives one value together with a continuation.
 */
package coroutine;

import app.context.Continuation;

public interface SuspendReceiver {
    Object receive(Object w, Continuation continuation);
}
