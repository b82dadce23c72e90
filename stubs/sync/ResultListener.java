/*
 * Stand-in for a type of Firebase (com.google.android.datatransport.runtime.synchronization, a
 * critical section run under the store's lock) that R8 moved into this package: only the members
 * the program calls. Nothing is sent.
 */
package sync;

public interface ResultListener {
    /** Runs the section and returns its result. */
    Object execute();
}
