/*
 * Stand-in for com.google.android.gms.tasks.OnCanceledListener of Google Play services, under the
 * R8 name the program's code gives it.
 */
package c8;

public interface CanceledListener {
    void onCanceled();
}
