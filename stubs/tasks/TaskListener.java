/*
 * Stand-in for the success listener of the Google Play services Tasks API (R8 moved it to this
 * package).
 */
package tasks;

public interface TaskListener {
    void onSuccess(Object result);
}
