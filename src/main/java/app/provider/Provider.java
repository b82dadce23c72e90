/*
 * Provides one value on demand.
 */
package app.provider;

public interface Provider {
    Object get();
}
