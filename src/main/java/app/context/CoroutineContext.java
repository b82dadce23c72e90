/*
 * Immutable keyed collection of elements that can be looked up, removed by key, merged and folded.
 */
package app.context;

import app.functions.FoldFunction;

public interface CoroutineContext {
   CoroutineContext minusKey(CoroutineKey key);

   ContextElement getElement(CoroutineKey key);

   CoroutineContext plus(CoroutineContext context);

   Object fold(Object initial, FoldFunction operation);
}
