/*
 * A context that is a single entry, identified by its key.
 */
package app.context;

public interface ContextElement extends CoroutineContext {
   CoroutineKey getKey();
}
