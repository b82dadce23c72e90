/*
 * Static entry points for building and running SuspendBlock instances; each method only forwards
 * to a helper class. startBlock goes through BlockRunner, which hands the receiver to
 * ReceiverReleaser before invoking the block. wrapFunction wraps a Function2 in a
 * BlockContinuation through BlockFactory.
 */
package coroutine;

import app.context.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public abstract class CoroutinesKt {
    public static final SuspendBlock createSuspendBlock(SuspendBlock suspendBlock, final Function2 function) {
        return PlaybackListener.createBlock(suspendBlock, function);
    }

    public static final Object startBlock(SuspendReceiver suspendReceiver, SuspendBlock suspendBlock, Continuation continuation) {
        return BlockRunner.runWithReceiver(suspendReceiver, suspendBlock, continuation);
    }

    public static final void releaseReceiver(SuspendReceiver suspendReceiver) {
        ReceiverReleaser.release(suspendReceiver);
    }

    public static final Object runBlock(SuspendBlock suspendBlock, Continuation continuation) {
        return SuspendRunner.runSuspend(suspendBlock, continuation);
    }

    public static final Flow wrapFunction(Function2 function) {
        return BlockFactory.create(function);
    }
}
