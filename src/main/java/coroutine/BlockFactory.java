/*
 * Turns a p_2 function into a SuspendBlock backed by BlockContinuation.
 */
package coroutine;

import util.functions.p_2;

abstract class BlockFactory {
    public static final SuspendBlock create(p_2 function) {
        return new BlockContinuation(function);
    }
}
