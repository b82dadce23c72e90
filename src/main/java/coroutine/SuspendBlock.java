/*
 * Callback that runs with a SuspendReceiver and a continuation.
 */
package coroutine;

import app.context.Continuation;

public interface SuspendBlock {
    Object invoke(SuspendReceiver suspendReceiver, Continuation continuation);
}
