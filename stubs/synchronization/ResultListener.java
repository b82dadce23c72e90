/*
 * Stand-in for a type of Firebase (com.google.android.datatransport.runtime.scheduling.persistence,
 * a function run on the event store's open database) that R8 moved into this package: only the
 * members the program calls. Nothing is sent.
 */
package synchronization;

public interface ResultListener {
    /** Runs on the open database and returns the result. */
    Object apply(Object database);
}
