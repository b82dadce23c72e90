/*
 * Reports whether the caller runs on the main looper's thread.
 */
package app.threading;

import android.os.Looper;

public abstract class MainThreadUtils {
    public static boolean isOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
