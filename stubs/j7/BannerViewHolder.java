/*
 * Stand-in for the argument checks of Google Play services (Preconditions), moved to this package
 * by R8.
 */
package j7;

import android.os.Looper;

public class BannerViewHolder {
    /** Throws when called on the main thread. */
    public static void checkNotMainThread(String message) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }

    /** Returns value, or throws NullPointerException with message when it is null. */
    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
