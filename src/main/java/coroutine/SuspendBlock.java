/*
 * Callback that runs with a SuspendReceiver and an e_2 continuation.
 */
package coroutine;

import qd.e_2;

public interface SuspendBlock {
    Object invoke(SuspendReceiver suspendReceiver, e_2 continuation);
}
