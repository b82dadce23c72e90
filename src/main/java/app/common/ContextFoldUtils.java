/*
 * Joins two contexts: every element of the added context goes onto the first one, an element
 * replacing one of the same key, and the DefaultKey element kept outermost (CombineFunction kind
 * 1 does each step). Adding the empty context changes nothing.
 */
package app.common;

import app.context.CombineFunction;
import app.context.CoroutineContext;
import app.context.EmptyContext;

public final class ContextFoldUtils {

    private ContextFoldUtils() {
    }

    public static CoroutineContext plusContext(CoroutineContext context, CoroutineContext added) {
        if (added == EmptyContext.INSTANCE) {
            return context;
        }
        return (CoroutineContext) added.fold(context, new CombineFunction(1));
    }
}
