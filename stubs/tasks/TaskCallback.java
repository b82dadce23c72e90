/*
 * Stand-in for the Play services Tasks waiter's release hook (R8 moved it into this package): opens
 * whatever a caller waits on.
 */
package tasks;

public interface TaskCallback {
    void release();
}
