/*
 * Stand-in for the failure listener of the Google Play services Tasks API (R8 moved it to this
 * package).
 */
package tasks;

public interface TaskObserver {
    void onError(Exception exception);
}
