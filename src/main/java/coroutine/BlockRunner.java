/*
 * Runs a SuspendBlock with its receiver after first passing the receiver to releaseReceiver. A
 * b_2.e() result is returned unchanged and any other result is returned as s_2.a.
 */
package coroutine;

import functional.s_2;
import qd.e_2;
import rd.b_2;

abstract class BlockRunner {
    public static final Object runWithReceiver(SuspendReceiver suspendReceiver, SuspendBlock suspendBlock, e_2 continuation) {
        CoroutinesKt.releaseReceiver(suspendReceiver);
        Object runSuspend = suspendBlock.invoke(suspendReceiver, continuation);
        // Pass the suspension marker through; otherwise the block has completed
        if (runSuspend == b_2.e()) {
            return runSuspend;
        }
        return s_2.a;
    }
}
