/*
 * Stand-in for a class of Firebase (com.google.firebase.concurrent) that R8 moved into this
 * package: a completer that keeps the value or the error it was given.
 */
package concurrent;

import futures.Completer;

public class CompleterImpl implements Completer {
    public Object value;
    public Throwable error;

    @Override
    public void complete(Object value) {
        this.value = value;
    }

    @Override
    public void completeExceptionally(Throwable error) {
        this.error = error;
    }
}
