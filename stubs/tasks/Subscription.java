/*
 * Stand-in for an interface of the Google Play services Tasks API that R8 moved into this package:
 * it hears that a task completed.
 */
package tasks;

public interface Subscription {
    void onComplete(AdResult task);
}
