/*
 * Single-method interface that hands back an untyped Object value.
 */
package functional;

public interface ValueProvider {
    Object getValue();
}
