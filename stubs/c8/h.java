/*
 * Stand-in for com.google.android.gms.tasks.TaskCompletionSource of Google Play services, under
 * the R8 name the program's code gives it: the side that ends a task (a).
 */
package c8;

public class h {
    public final AdResult a = new AdResult();

    public void setResult(Object result) {
        a.setResult(result);
    }

    public boolean trySetResult(Object result) {
        return a.trySetResult(result);
    }

    public void setException(Exception e) {
        a.setException(e);
    }

    public boolean trySetException(Exception e) {
        return a.trySetException(e);
    }
}
