/*
 * Stand-in for a type of Firebase (com.google.firebase.concurrent, the completer of a delegating
 * future) that R8 moved into this package: only the members the program calls.
 */
package futures;

public interface Completer {
    void complete(Object value);

    void completeExceptionally(Throwable error);
}
