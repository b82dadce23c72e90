/*
 * One predicate that tests whether an object matches.
 */
package app.util4;

public interface EffectLoadCallback<T> {
	boolean matches(T obj);
}
