/*
 * Runs a SuspendBlock with its receiver after first passing the receiver to ReceiverReleaser. A
 * COROUTINE_SUSPENDED result is returned unchanged and any other result is returned as Unit.
 */
package coroutine;

import kotlin.Unit;
import app.context.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

abstract class BlockRunner {
    public static final Object runWithReceiver(SuspendReceiver suspendReceiver, SuspendBlock suspendBlock, Continuation continuation) {
        ReceiverReleaser.release(suspendReceiver);
        Object runSuspend = suspendBlock.invoke(suspendReceiver, continuation);
        // Pass the suspension marker through; otherwise the block has completed
        if (runSuspend == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return runSuspend;
        }
        return Unit.INSTANCE;
    }
}
