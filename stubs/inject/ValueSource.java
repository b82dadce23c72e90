/*
 * Stand-in for the value provider interface of the Firebase transport runtime's injection (R8
 * moved it to this package): get() gives the value.
 */
package inject;

public interface ValueSource {
    Object get();
}
