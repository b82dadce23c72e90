/*
 * Stand-in for com.google.android.gms.tasks.OnSuccessListener of Google Play services, under the
 * R8 name the program's code gives it.
 */
package c8;

public interface SuccessListener {
    void onSuccess(Object result);
}
