/*
 * Shared do-nothing handle, usable wherever a DisposableHandle or ChildHandle is required but
 * there is nothing to release or link. dispose is a no-op and getParent returns null.
 */
package app.coroutines;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean handleException(Throwable e) {
        // False tells the caller that the exception was not handled here.
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final JobBase getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
