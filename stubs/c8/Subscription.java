/*
 * Stand-in for com.google.android.gms.tasks.OnCompleteListener of Google Play services, under the
 * name the program's code gives it: told of the end of a task, whatever its outcome.
 */
package c8;

public interface Subscription {
    void onComplete(AdResult task);
}
