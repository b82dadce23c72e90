/*
 * Stand-in for com.google.android.gms.tasks.OnFailureListener of Google Play services, under the
 * R8 names the program's code gives it (e, its method p is onFailure).
 */
package c8;

public interface e {
    void p(Exception exception);
}
