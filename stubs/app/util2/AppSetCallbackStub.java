/*
 * Stand-in for the binder that receives the Play services App Set service's reply (R8 moved it
 * into this package) and completes the task source with it. No reply comes here.
 */
package app.util2;

import android.os.Binder;

public class AppSetCallbackStub extends Binder {
    public final tasks.TaskCompletionSource source;

    public AppSetCallbackStub(tasks.TaskCompletionSource source) {
        this.source = source;
    }
}
