/*
 * Hands out a value on each get (a supplier); d_2.W wraps one so that the value is made once.
 */
package w7;

public interface ValueSupplier {
    Object get();
}
