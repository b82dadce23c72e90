/*
 * The key that identifies one kind of context element (ContextElement.getKey); a context holds at
 * most one element per key.
 */
package app.context;

public interface CoroutineKey {
}
