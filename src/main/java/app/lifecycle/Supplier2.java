/*
 * Supplies one value on demand.
 */
package app.lifecycle;

public interface Supplier2 {
    Object get();
}
