/*
 * Static entry points for building and running SuspendBlock instances; each method only forwards
 * to a helper class. startBlock goes through BlockRunner, which hands the receiver to
 * releaseReceiver before invoking the block. wrapFunction wraps a p_2 function in a
 * BlockContinuation through BlockFactory.
 */
package coroutine;

import qd.e_2;
import util.functions.p_2;

public abstract class CoroutinesKt {
    public static final SuspendBlock createSuspendBlock(SuspendBlock suspendBlock, final p_2 function) {
        return PlaybackListener.createBlock(suspendBlock, function);
    }

    public static final Object startBlock(SuspendReceiver suspendReceiver, SuspendBlock suspendBlock, e_2 continuation) {
        return BlockRunner.runWithReceiver(suspendReceiver, suspendBlock, continuation);
    }

    public static final void releaseReceiver(SuspendReceiver suspendReceiver) {
        ReceiverReleaser.release(suspendReceiver);
    }

    public static final Object runBlock(SuspendBlock suspendBlock, e_2 continuation) {
        return SuspendRunner.runSuspend(suspendBlock, continuation);
    }

    public static final SuspendBlock wrapFunction(p_2 function) {
        return BlockFactory.create(function);
    }
}
