/*
 * Stand-in for a type of Firebase (com.google.firebase.inject, a provider of one value) that R8
 * moved into this package: only the members the program calls. Nothing is sent.
 */
package inject;

public interface ValueFuture {
    /** The value provided. */
    Object get();
}
