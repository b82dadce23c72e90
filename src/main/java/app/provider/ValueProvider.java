/*
 * Hands out a value on each get: a factory, or one wrapped by ScopedProvider so that the value is
 * made once and reused.
 */
package app.provider;

public interface ValueProvider {

    Object get();
}
