/*
 * Stand-in for the thread check of Google Play services (Preconditions) that R8 moved into this
 * package.
 */
package check;

import android.os.Looper;

public final class ThreadChecks {

    private ThreadChecks() {
    }

    /** Throws when not called on the main thread. */
    public static void checkMainThread(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
