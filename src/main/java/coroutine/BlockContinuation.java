/*
 * Adapts a Function2 to AbstractFlow. collectSafely calls the function with the collector and
 * continuation, returns COROUTINE_SUSPENDED unchanged, and maps every other result to Unit.
 */
package coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

final class BlockContinuation extends AbstractFlow {
    private final Function2 block;

    public BlockContinuation(Function2 function) {
        this.block = function;
    }

    @Override
    public Object collectSafely(FlowCollector suspendReceiver, Continuation continuation) {
        Object obj = this.block.invoke(suspendReceiver, continuation);
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return Unit.INSTANCE;
    }
}
