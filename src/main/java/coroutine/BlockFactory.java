/*
 * Turns a Function2 into a Flow backed by BlockContinuation.
 */
package coroutine;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

abstract class BlockFactory {
    public static final Flow create(Function2 function) {
        return new BlockContinuation(function);
    }
}
