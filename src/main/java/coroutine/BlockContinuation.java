/*
 * Adapts a p_2 function to ContinuationImpl. invokeSafely calls the function with the receiver and
 * continuation, returns b_2.e() unchanged, and maps every other result to s_2.a.
 */
package coroutine;

import functional.s_2;
import qd.e_2;
import rd.b_2;
import util.functions.p_2;

final class BlockContinuation extends ContinuationImpl {
    private final p_2 block;

    public BlockContinuation(p_2 function) {
        this.block = function;
    }

    @Override
    public Object invokeSafely(SuspendReceiver suspendReceiver, e_2 continuation) {
        Object obj = this.block.invoke(suspendReceiver, continuation);
        if (obj == b_2.e()) {
            return obj;
        }
        return s_2.a;
    }
}
