/*
 * Shared do-nothing handle, usable wherever a DisposableHandle or ChildHandle is required but
 * there is nothing to release or link. dispose is a no-op and getParent returns null.
 */
package app.coroutines;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean childCancelled(Throwable e) {
        // False tells the caller that the exception was not handled here.
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final Job getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
