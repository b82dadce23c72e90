/*
 * Callback that receives one value together with an e_2 continuation.
 */
package coroutine;

import qd.e_2;

public interface SuspendReceiver {
    Object receive(Object w, e_2 continuation);
}
